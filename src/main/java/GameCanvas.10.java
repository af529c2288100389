import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends FullCanvas implements Runnable
{
  private boolean flagged;
  private boolean dirty;
  public static int frameRate;
  private int lastKey2;
  private int elapsedFrames;
  private static int frameCounter;
  private static int bestScores[];
  private static int lives;
  private static AnimatedSprite sprites[];
  private static int savedScreen;
  public static int currentLevel;
  private static int activeScreen;
  public int titleIndex;
  public int idleCounter;
  public int animTick;
  private Image backgroundImage;
  private TextTypewriter textBox;
  private int lastX;
  private int scrollOffset;
  private int hideTimer;
  public static boolean gameOver;
  private int bonusTimer2;
  private int frameTick;
  private int ammo2;
  public int bonusCounter;
  public int bestCombo2;
  public int bestScore2;
  private static int musicVolume;
  public static int stage;
  private static int frameTick2;
  private static int endingType;
  public int gapX;
  private static byte brickData[];
  private static String stringTable[];
  private static byte data[];
  public static FontRenderer fonts[];
  public static boolean exitRequested;
  public static boolean exitRequested2;
  private static long lookupSalt;
  private int blockSize;
  private long gameZ;
  private static MIDlet midlet;
  public static BorderPanel fadeEffect;
  public Image starImage;
  private Image bufferImage;
  private byte formatVersion = 2;
  private final byte rc4State[] = new byte[256];
  private int cursorX;
  private int cursorY2;
  private int lastTapX;
  private int lastTapY;
  private int checkValue;
  private int dragY;
  private int holdCount;
  private long byteCount;
  private int bufferLength;
  private byte blockBuffer[];
  private int colorTable[];
  private static int bootMode;

  private static int checksum0 = -496416737;
  private static long checksum1 = -118945665;
  private static int checkKey2 = 19526;
  private static int checksum4 = -128409560;
  private static long checksum5 = -2085318102;
  private static long checkKey7 = 673448108;
  private static long checksum9 = 1031564984;
  private static int checksum12 = -353283240;
  private static long checksum13 = 1502213064;
  private static int checkKey14 = 19526;
  private static long checksum15 = 163930757;
  private static int bossKeyA = -496416737;
  private static long checksum17 = -338303320;

  public void endGame()
  {
  }

  private void onDestroyHook()
  {
  }

  public void onSoftKey()
  {
    // Each guarded method returns early unless the hash of its string entry, less lookupSalt,
    // equals its constant. The int hash is widened to long for the long constants.
    if (checksum0 != hashString(stringTable[0]) - lookupSalt)
      return;
    if (!dirty || exitRequested)
      return;
    // Clearing the flag makes one key press act only once.
    dirty = false;
    switch (lastKey2)
    {
    case -7:
    case -5:
      if (bestCombo2 == 0)
      {
        MusicPlayer.musicEnabled = !MusicPlayer.musicEnabled;
        MusicPlayer.play("menu", -1);
        if (!MusicPlayer.musicEnabled)
          MusicPlayer.stopAll();
      }
      else
      {
        setGameState(18);
        finishSlide();
        bestScore2 = 0;
      }
      break;
    case -6:
      exitRequested = true;
      break;
    case -2:
    case -1:
    // 50 and 56 are KEY_NUM2 and KEY_NUM8, so keypad 2/8 act like -1/-2.
    case 50:
    case 56:
      resetTyped();
      bestCombo2 ^= 1;
      break;
    default:
      break;
    }
  }

  public void onExitKey()
  {
    if (bossKeyA != hashString(stringTable[16]) - lookupSalt)
      return;
    if (!dirty || exitRequested)
      return;
    switch (lastKey2)
    {
    case -6:
      dirty = false;
      exitRequested = true;
      break;
    case -5:
    case -4:
    case -3:
    case -2:
    case -1:
    }
  }

  public void onSelectKey()
  {
    if (checksum13 != hashString(stringTable[13]) - lookupSalt)
      return;
    if (!dirty)
      return;
    dirty = false;
    switch (lastKey2)
    {
    case -5:
    case 53:
      if (bestScore2 == 0)
      {
        frameCounter = 0;
        for (int i = 0; i < bestScores.length; i++)
          bestScores[i] = 0;
        gapX = 0;
        bonusCounter = 0;
        // A new game clears progress and sets 25 levels.
        stage = 25;
        setGameState(2);
        resetLayout();
      }
      else
      {
        setGameState(12);
        bestCombo2 = 0;
      }
      break;
    case -2:
    case 56:
      resetTyped();
      bestScore2 ^= 1;
      break;
    case -1:
    case 50:
      resetTyped();
      bestScore2 ^= 1;
      break;
    case -4:
    case -3:
    case 49:
    case 51:
    case 52:
    case 54:
    case 55:
    }
  }

  public void paintLevelMap(Graphics g)
  {
    if (checkKey2 != hashString(stringTable[2]) - lookupSalt)
      return;
    drawBackground(g);
    sprites[53].drawFrame(g, 51, 0);
    sprites[112].drawFrame(g, 41, 10);
    fonts[1].drawWrapped(g, GameConstants.MAIN_MENU_LABELS[titleIndex], 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(g);
    // Entries and soft-key labels appear only once the border fade reaches 230.
    if (fadeEffect.progress >= 230)
    {
      paintLevelEntries(g);
      g.setColor(255, 255, 255);
      g.setClip(0, 0, 240, 320);
      g.drawString("返回", 1, 295, 0);
      g.drawString("确定", 195, 295, 0);
    }
  }

  public boolean prevLevelPage()
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
      return false;
    if (gapX <= 0)
      return false;
    gapX--;
    return true;
  }

  public boolean nextLevelPage()
  {
    if (checksum4 != hashString(stringTable[4]) - lookupSalt)
      return false;
    // gapX stays within 0..stage-5, so a five-row window never passes the last level. With stage
    // 25, gapX runs 0..20.
    if (gapX >= stage - 5)
      return false;
    gapX++;
    return true;
  }

  public boolean isLastPage()
  {
    if (checksum13 != hashString(stringTable[13]) - lookupSalt)
      return false;
    if (gapX >= stage - 5 && bonusCounter >= frameCounter % 5)
      return true;
    if (gapX == 0 && bonusCounter < frameCounter % 5)
      return false;
    if (gapX >= frameCounter - 2)
      return true;
    return false;
  }

  public void moveSlotUp()
  {
    if (checksum15 != hashString(stringTable[15]) - lookupSalt)
      return;
    bonusCounter--;
    if (bonusCounter < 0)
      bonusCounter = 0;
  }

  public void moveSlotDown()
  {
    if (checksum13 != hashString(stringTable[13]) - lookupSalt)
      return;
    bonusCounter++;
    if (bonusCounter > 4)
      bonusCounter = 4;
  }

  public void paintLevelEntries(Graphics g)
  {
    if (checksum12 != hashString(stringTable[12]) - lookupSalt)
      return;
    for (int i = 0; i < 5; i++)
    {
      // Levels up to index frameCounter are drawn as open, with their star counts from bestScores.
      if (gapX + i <= frameCounter)
      {
        fonts[2].drawWrapped(g, new StringBuffer().append("关卡  ").append(gapX + 1 + i).toString(), 50, 90 + i * 30, 240, 320, 1);
        drawTiledImage(g, starImage, 120, 90 + i * 30, bestScores[gapX + i]);
      }
      else
      {
        fonts[0].drawWrapped(g, new StringBuffer().append("关卡  ").append(gapX + 1 + i).toString(), 50, 90 + i * 30, 240, 320, 1);
      }
      if (i == bonusCounter)
        drawScoreDigits(g, fonts[2].measureWidth(new StringBuffer().append("LEVEL  ").append(gapX + 1 + i).toString()) / 10, 50, 90 + i * 30 + 23);
      if (gapX >= 1)
        sprites[162].drawFrame(g, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 50 + sprites[162].getPartInfo(0, 0)[3]);
      if (!isLastPage())
        sprites[162].drawFrame(g, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 280 - sprites[162].getPartInfo(0, 0)[3], 2);
    }
  }

  public void resumeGame()
  {
    if (checksum9 != hashString(stringTable[9]) - lookupSalt)
      return;
    updateSlide();
  }

  public void onGameKey()
  {
    if (checksum5 != hashString(stringTable[5]) - lookupSalt)
      return;
    if (!dirty || exitRequested)
      return;
    switch (lastKey2)
    {
    case -6:
      dirty = false;
      exitRequested = true;
      break;
    case -7:
    case -5:
    case 53:
      dirty = false;
      // The zero-based level index is the window start plus the row.
      currentLevel = gapX + bonusCounter;
      setGameState(1);
      MusicPlayer.stopAll();
      break;
    case -1:
    case 50:
      // Movement happens only on the first event or after the counter passes 10, which throttles
      // held keys.
      if (ammo2 == 0 || ammo2 > 10)
      {
        resetTyped();
        // The cursor moves within the five rows only above row 2. Otherwise the page scrolls, and
        // the cursor moves when the page cannot.
        if (bonusCounter > 2 || !prevLevelPage())
          moveSlotUp();
      }
      ammo2++;
      break;
    case -2:
    case 56:
      if (ammo2 == 0 || ammo2 > 10)
      {
        resetTyped();
        if (isLastPage())
          break;
        if (bonusCounter < 2 || !nextLevelPage())
          moveSlotDown();
      }
      ammo2++;
      break;
    case -3:
    case -4:
    case 49:
    case 51:
    case 52:
    case 54:
    case 55:
    default:
    }
  }

  public void paintPauseMenu(Graphics g)
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
      return;
    drawBackground(g);
    sprites[112].drawFrame(g, 41, 10);
    fonts[1].drawWrapped(g, "暂停", 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(g);
    String menuItems[] = {
      GameConstants.GAME_MENU_LABELS[0],
      MusicPlayer.musicEnabled ?
        new StringBuffer().append(GameConstants.GAME_MENU_LABELS[1]).append(" ").append(GameConstants.ON_OFF_LABELS[0]).toString() :
        new StringBuffer().append(GameConstants.GAME_MENU_LABELS[1]).append(" ").append(GameConstants.ON_OFF_LABELS[1]).toString(),
      GameConstants.GAME_MENU_LABELS[2],
      GameConstants.GAME_MENU_LABELS[3]
    };
    for (int i = 0; i < 4; i++)
    {
      fonts[2].drawWrapped(g, menuItems[i], 0, 100 + i * 38, 240, 320, 2);
      if (i == idleCounter)
        drawScoreDigits(g, fonts[2].measureWidth(menuItems[i]) / 10 + 1, 100 + i * 38 + 23);
    }
  }

  public void onMenuKey()
  {
    if (checkKey7 != hashString(stringTable[7]) - lookupSalt)
      return;
    if (!dirty)
      return;
    dirty = false;
    switch (lastKey2)
    {
    case -1:
    case 50:
      resetTyped();
      idleCounter--;
      // The selection wraps over the four pause-menu rows that paintPauseMenu draws.
      if (idleCounter < 0)
        idleCounter = 3;
      break;
    case -2:
    case 56:
      resetTyped();
      idleCounter++;
      if (idleCounter > 3)
        idleCounter = 0;
      break;
    case -5:
    case 53:
      switch (idleCounter)
      {
      case 0:
        activeScreen = savedScreen;
        updateParticles();
        if (savedScreen == 6)
          MusicPlayer.play("boss", -1);
        break;
      case 1:
        MusicPlayer.musicEnabled = !MusicPlayer.musicEnabled;
        break;
      case 2:
        setGameState(2);
        textBox.reset();
        resetLayout();
        resetGame();
        lives = 3;
        MusicPlayer.play("menu", 1);
        break;
      case 3:
        // Progress is stored before music stops and the loop ends.
        saveGame();
        MusicPlayer.stopAll();
        stopRunning();
        break;
      }
      break;
    case -3:
    case -4:
    case 48:
    case 49:
    case 51:
    case 52:
    case 54:
    case 55:
    default:
      break;
    }
  }

  public void startGame() throws Exception
  {
    ((GameMIDlet) midlet).reinitDisplay();
    ((GameMIDlet)midlet).reshowCanvas();
  }

  public void saveGame()
  {
    if (checksum1 != hashString(stringTable[1]) - lookupSalt)
      return;
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);
      // The record order is frameCounter, stage, then bestScores.length ints. loadGame must read
      // in the same order and with the same array length.
      dos.writeInt(frameCounter);
      dos.writeInt(stage);
      for (int i = 0; i < bestScores.length; i++)
        dos.writeInt(bestScores[i]);
      byte[] recordData = bos.toByteArray();
      FixedMath.saveRecord("RMS", recordData, 0, recordData.length);
      dos.close();
      dos = null;
      bos.close();
      bos = null;
    }
    catch (Exception e)
    {
      FixedMath.log("save game level error!!!");
      e.printStackTrace();
    }
  }


  public void loadGame()
  {
    if (checksum17 != hashString(stringTable[17]) - lookupSalt)
      return;
    try
    {
      byte[] recordData = FixedMath.loadRecord("RMS");
      ByteArrayInputStream bis = new ByteArrayInputStream(recordData);
      DataInputStream dis = new DataInputStream(bis);
      // A short record throws partway. The fields already read keep their new values.
      frameCounter = dis.readInt();
      stage = dis.readInt();
      for (int i = 0; i < bestScores.length; i++)
        bestScores[i] = dis.readInt();
      dis.close();
      dis = null;
      bis.close();
      bis = null;
    }
    catch (Exception e)
    {
      FixedMath.log("load game level error!!!");
      e.printStackTrace();
    }
  }

  // RC4 key schedule
  private void rc4Init(byte[] key)
  {
    for (int i = 0; i < 256; i++)
      rc4State[i] = (byte)i;
    int j = 0;
    for (int i = 0; i < 256; i++)
    {
      // Stored bytes are signed, and masking with 0xFF keeps the sum correct modulo 256.
      j = (j + rc4State[i] + key[i % key.length]) & 0xFF;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
    }
    cursorX = 0;
    cursorY2 = 0;
  }

  // Rolling hash of the string's bytes, compared against the check constants
  private static final int hashString(String str)
  {
    // A null argument throws here, before the try. Bytes are signed, so bytes of 0x80 and above
    // are XORed in sign-extended.
    byte[] bytes = str.getBytes();
    int h = 147;
    try
    {
      int i = bytes.length;
      while (i > 0)
      {
        --i;
        // Bytes are walked from last to first, and the int product wraps on overflow.
        h = (h * 147) ^ bytes[i];
      }
    }
    catch (Exception ex) {}
    return h;
  }

  public static long nowMillis()
  {
    // Until incrementInitCount has raised bootMode, this returns 0, and getResource and
    // getCurrentDisplayable return null.
    if (bootMode >= 1)
      return System.currentTimeMillis();
    return 0L;
  }

  public static InputStream getResource(Class cls, String path)
  {
    if (bootMode >= 1)
    {
      if (cls != null)
        return cls.getResourceAsStream(path);
      // Without a class, the path is made absolute and resolved through String's class.
      if (!path.startsWith("/"))
        path = new StringBuffer().append("/").append(path).toString();
      return "".getClass().getResourceAsStream(path);
    }
    return null;
  }

  // Reverses the per-character shift and index XOR applied to stored strings
  private String decodeString(String str)
  {
    char chars[] = new char[str.length()];
    str.getChars(0, str.length(), chars, 0);
    char k = 0;
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char)((chars[i] - 1) ^ k++);
    return new String(chars);
  }

  private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length)
  {
    int i = cursorX;
    int j = cursorY2;
    for (int n = 0; n < length; n++)
    {
      i = (i + 1) & 0xFF;
      j = (j + rc4State[i]) & 0xFF;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
      // The signed sum masked to 0xFF gives the same index as an unsigned sum.
      int k = rc4State[i];
      k += rc4State[j];
      k &= 0xFF;
      output[outputOffset + n] = (byte)(input[inputOffset + n] ^ rc4State[k]);
    }
    // i and j are saved back, so consecutive calls continue one keystream until rc4Init runs
    // again.
    cursorX = i;
    cursorY2 = j;
  }

  // SHA-1 initial state
  private final void sha1Reset()
  {
    // These are the SHA-1 initial words written as signed ints.
    lastTapX = 1732584193;
    lastTapY = -271733879;
    checkValue = -1732584194;
    dragY = 271733878;
    holdCount = 0;
    holdCount = -1009589776;
    byteCount = 0L;
    bufferLength = 0;
    blockBuffer = new byte[64];
    colorTable = new int[80];
  }

  private static void writeIntBE(byte buf[], int offset, int value)
  {
    buf[offset] = (byte)(value >>> 24);
    buf[offset + 1] = (byte)(value >>> 16);
    buf[offset + 2] = (byte)(value >>> 8);
    buf[offset + 3] = (byte)value;
  }

  // SHA-1 compression of one 64-byte block
  private void sha1Block(byte block[], int blockOffset)
  {
    int w[] = colorTable;
    for (int i = 0; i < 16; i++)
    {
      // No mask is needed on the first byte, since shifting by 24 drops its sign bits.
      w[i] = block[blockOffset] << 24 | (block[blockOffset + 1] & 0xFF) << 16 | (block[blockOffset + 2] & 0xFF) << 8 | block[blockOffset + 3] & 0xFF;
      blockOffset += 4;
    }
    for (int i = 16; i < 80; i++)
    {
      int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
      w[i] = t << 1 | t >>> 31;
    }
    int a = lastTapX;
    int b = lastTapY;
    int c = checkValue;
    int d = dragY;
    int e = holdCount;
    int i;
    for (i = 0; i < 20; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[i] + 0x5A827999;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 40; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[i] + 0x6ED9EBA1;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 60; i++)
    {
      // -0x70E44324 is 0x8F1BBCDC written as a signed int.
      int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[i] - 0x70E44324;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 80; i++)
    {
      // -0x359D3E2A is 0xCA62C1D6 written as a signed int.
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[i] - 0x359D3E2A;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    lastTapX += a;
    lastTapY += b;
    checkValue += c;
    dragY += d;
    holdCount += e;
    // The count is kept in bits, at 512 per 64-byte block.
    byteCount += 512L;
  }

  private final void sha1Finish(byte output[], int outputOffset)
  {
    byte buf[] = blockBuffer;
    if (buf != null)
    {
      int bufOff = bufferLength;
      // For example, 64 bytes hashed plus 23 buffered gives 512 + 184 = 696 bits.
      long totalBits = byteCount + (bufOff << 3);
      buf[bufOff++] = -128;
      // If the 0x80 marker leaves no room for the 8-byte length, an extra zero-padded block is
      // compressed first.
      if (bufOff > 56)
      {
        while (bufOff < 64)
          buf[bufOff++] = 0;
        sha1Block(buf, 0);
        bufOff = 0;
      }
      while (bufOff < 56)
        buf[bufOff++] = 0;
      writeIntBE(buf, 56, (int)(totalBits >> 32));
      writeIntBE(buf, 60, (int)totalBits);
      sha1Block(buf, 0);
      // After finishing, a repeat call only rewrites the current state words.
      blockBuffer = null;
      colorTable = null;
    }
    writeIntBE(output, outputOffset, lastTapX);
    writeIntBE(output, outputOffset + 4, lastTapY);
    writeIntBE(output, outputOffset + 8, checkValue);
    writeIntBE(output, outputOffset + 12, dragY);
    writeIntBE(output, outputOffset + 16, holdCount);
  }

  private final byte[] sha1Digest()
  {
    byte digest[] = new byte[20];
    sha1Finish(digest, 0);
    return digest;
  }

  private final void sha1Update(byte data[], int offset, int length)
  {
    if (bufferLength > 0)
    {
      int fill = 64 - bufferLength;
      if (length >= fill)
      {
        System.arraycopy(data, offset, blockBuffer, bufferLength, fill);
        sha1Block(blockBuffer, 0);
        bufferLength = 0;
        offset += fill;
        length -= fill;
      }
    }
    // Full blocks are compressed straight from the caller's array. bufferLength stays below 64
    // after every call.
    while (length >= 64)
    {
      sha1Block(data, offset);
      offset += 64;
      length -= 64;
    }
    System.arraycopy(data, offset, blockBuffer, bufferLength, length);
    bufferLength += length;
  }

  public static Displayable getCurrentDisplayable()
  {
    if (Display.getDisplay(midlet).getCurrent() == null)
      return null;
    if (bootMode < 1)
      return null;
    return Display.getDisplay(midlet).getCurrent();
  }

  private void incrementInitCount()
  {
    bootMode++;
  }

  private static int readIntBE(byte data[], int pos)
  {
    return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
  }

  // RC4 keyed by SHA-1 of header and key, followed by a SHA-1 check of the plaintext
  private byte[] decryptBlob(byte key[], byte encrypted[])
  {
    // Blob layout: byte 0 is the format version, bytes 1-7 are a header, and ciphertext starts at
    // byte 8. Decrypted, it holds a 4-byte length, a 4-byte marker, the payload and a 20-byte
    // SHA-1 trailer. That makes 36 the smallest valid size. With encLen 100, 92 bytes are
    // decrypted, the payload is bytes 8..71 and the digest is bytes 72..91.
    int encLen = encrypted.length;
    if (encLen < 36 || encrypted[0] != formatVersion)
      throw new IllegalArgumentException();
    sha1Reset();
    sha1Update(encrypted, 1, 7);
    sha1Update(key, 0, key.length);
    // The RC4 key is the 20-byte digest of header plus key, so each new header gives a different
    // keystream.
    rc4Init(sha1Digest());
    byte decrypted[] = new byte[encLen - 8];
    rc4Crypt(encrypted, 8, decrypted, 0, encLen - 8);
    // sha1Finish nulls the block buffer and word array, so sha1Reset must run before any further
    // sha1Update.
    sha1Reset();
    // The check covers the 8 clear header bytes plus the plaintext up to the trailer. Any changed
    // byte throws.
    sha1Update(encrypted, 0, 8);
    sha1Update(decrypted, 0, encLen - 28);
    byte check[] = sha1Digest();
    for (int i = 0; i < 20; i++)
      if (check[i] != decrypted[(encLen - 28) + i])
        throw new IllegalArgumentException();
    int plainLen = readIntBE(decrypted, 0);
    int magic = readIntBE(decrypted, 4);
    // The result is sized by the stored length but filled with encLen - 36 bytes. A stored length
    // smaller than that makes the copy throw, and a larger one leaves trailing zeros.
    byte result[] = new byte[plainLen];
    if (magic == -1)
    {
      System.arraycopy(decrypted, 8, result, 0, encLen - 36);
      return result;
    }
    throw new IllegalArgumentException();
  }

  private byte[] loadEncryptedData()
  {
    try
    {
      byte key[] = new byte[16];
      // Each decoded string must yield at least 8 bytes, or the copy throws and null is returned.
      byte digit1[] = decodeString("5e7bcb5d").getBytes();
      byte digit2[] = decodeString("7aaa6224").getBytes();
      System.arraycopy(digit1, 0, key, 0, 8);
      System.arraycopy(digit2, 0, key, 8, 8);
      return decryptBlob(key, data);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  // The first 80 bytes hold the check values, the rest is an image
  private void loadStrings()
  {
    try
    {
      data = loadEncryptedData();
      int offset = 0;
      for (int y = 0; y < stringTable.length; y++)
      {
        // Each entry is the decimal text of a big-endian int taken 4 bytes at a time. A null blob
        // throws here and ends the MIDlet through the catch.
        stringTable[y] = new StringBuffer().append("")
          .append((data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF).toString();
        offset += 4;
      }
      // The image always starts at offset 80, whatever the table length.
      bufferImage = Image.createImage(data, 80, data.length - 80);
      data = null;
      if (bufferImage == null)
        midlet.notifyDestroyed();
    }
    catch (Exception _ex)
    {
      data = null;
      midlet.notifyDestroyed();
    }
  }

  public GameCanvas(MIDlet midlet, int mode)
  {
    blockSize = 64;
    gameZ = 0x800L;
    // The salt is zero before loadStrings, so the guards compare the raw hash.
    lookupSalt = 0L;
    GameCanvas.midlet = midlet;
    loadStrings();
    setFullScreenMode(true);
    Display.getDisplay(GameCanvas.midlet).setCurrent(this);
  }

  public void startThread2()
  {
    new Thread(this).start();
  }

  public static boolean checksumOk0()
  {
    // This returns true when the check does not match.
    if (bossKeyA != hashString(stringTable[16]) - lookupSalt)
      return true;
    return false;
  }

  public static boolean checksumOk1()
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
      return true;
    return false;
  }

  public static boolean checksumOk2()
  {
    if (checksum17 != hashString(stringTable[17]) - lookupSalt)
      return true;
    return false;
  }
}
