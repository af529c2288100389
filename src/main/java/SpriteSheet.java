/*
 * Parses a packed sprite resource in one pass into three tables: layers of positioned sprite
 * parts, groups that list layers with durations, and images cut into cell rectangles. Fields must
 * be read in the order they were written, so every skip and read below depends on the ones before
 * it. Any exception during loading is caught and ignored, which leaves the tables filled only as
 * far as parsing got.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class SpriteSheet {
    public SpriteSheet(String filename) {
        load(filename);
    }
    public int getGroupCount() {
        return groupCount;
    }
    private void load(String filename) {
        try {
            DataInputStream input = new
                DataInputStream(GameCanvas.getResource(getClass(),"/" + filename));
            // Skips 8 leading bytes, reads the three counts, then skips 2 more bytes before the
            // layer tables.
            input.skip(8);
            layerCount = input.readShort();
            groupCount = input.readShort();
            frameCount = input.readShort();
            input.skip(2);
            spriteIds = new short[layerCount][];
            spriteCells = new byte[layerCount][];
            spriteX = new short[layerCount][];
            spriteY = new short[layerCount][];
            spriteTransforms = new short[layerCount][];

            // The layer count sets the outer length; each layer's own size comes from a short read
            // just before its entries.
            for(int i = 0;i < layerCount;i++) {
                short layerSize = input.readShort();
                spriteIds[i] = new short[layerSize];
                spriteCells[i] = new byte[layerSize];
                spriteX[i] = new short[layerSize];
                spriteY[i] = new short[layerSize];
                spriteTransforms[i] = new short[layerSize];
                // Entry layout per layer: id short, cell byte, transform byte, x short, y short. The
                // transform byte is sign-extended into a short.
                for(int j = 0;j < layerSize;j++) {
                    spriteIds[i][j] = input.readShort();
                    spriteCells[i][j] = input.readByte();
                    spriteTransforms[i][j] = input.readByte();
                    spriteX[i][j] = input.readShort();
                    spriteY[i][j] = input.readShort();
                }
            }
            // groupLayers and groupDurations have the same shape, so one pair of indices gives a
            // layer and its duration.
            groupLayers = new short[groupCount][];
            groupDurations = new short[groupCount][];

            for(int i = 0;i < groupCount;i++) {
                short groupSize = input.readShort();
                groupLayers[i] = new short[groupSize];
                groupDurations[i] = new short[groupSize];
                // Each group is a count followed by that many layer/duration short pairs.
                for(int j = 0;j < groupSize;j++) {
                    groupLayers[i][j] = input.readShort();
                    groupDurations[i][j] = input.readShort();
                }
            }
            frames = new ExImage[frameCount];
            // Skips four bytes per image before the image records begin.
            input.skip(frameCount * 4);
            for(int i = 0;i < frameCount;i++) {
                frames[i] = new ExImage();
                // After an image whose type set skipHeaderPending, the next header is 6 bytes
                // instead of 10. That is four fewer, matching the int already read as that type.
                if(skipHeaderPending) {
                    skipHeaderPending = false;
                    input.skip(6);
                } else {
                    input.skip(10);
                }
                // This local count of cells in the image shadows the frameCount field, which
                // counts images; the loops below use the local count.
                int frameCount =
                    frames[i].frameCount = input.readShort();
                input.skip(8);
                // Reads a length-prefixed block of encoded image data and decodes it with
                // Image.createImage.
                byte[] frameDataBuffer =
                    new byte[input.readInt()];
                input.readFully(frameDataBuffer);
                Image frameImage =
                    frames[i].image =
                        Image.createImage(frameDataBuffer, 0,
                                frameDataBuffer.length);
                int extraDataType = input.readInt();
                // This type carries no rectangles, so frames[i].frames is left unset and the next
                // header is shortened.
                if(extraDataType == 1330007625) {
                    skipHeaderPending = true;
                } else {
                    // Each row holds the x, y, width and height of one cell in the image.
                    short[][] cellRects;
                    cellRects =
                            new short[frameCount][4];
                    int orientation = -1;
                    input.skip(4);
                    // An unrecognised type reads nothing after the 4 skipped bytes and keeps
                    // rectangles of all zeros.
                    switch(extraDataType) {
                        case 1162758476:
                            orientation = input.readShort();
                            // Orientation 0 is a horizontal strip. Each cell's width is the next start
                            // minus its own, and the last cell uses one extra trailing value as
                            // its end. Starts 0,16,40 with end 64 give widths 16,24,24.
                            if(orientation == 0) {
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    cellRects[j][0] =
                                            input.readShort();
                                    cellRects[j][3] =
                                        (short)
                                            frameImage.getHeight();
                                }
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    if(j == frameCount - 1)
                                        cellRects[j][2] =
                                            (short)(input.readShort() - cellRects[j][0]);
                                    else
                                        cellRects[j][2] =
                                                (short)(cellRects[j + 1][0] -
                                                        cellRects[j][0]);
                                }
                            } else if(orientation == 1) {
                                // Orientation 1 is the same layout turned vertical: y starts are given
                                // and the width is the full image width.
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    cellRects[j][1] =
                                            input.readShort();
                                    cellRects[j][2] =
                                        (short)
                                            frameImage.getWidth();
                                }
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    if(j == frameCount - 1)
                                        cellRects[j][3] =
                                            (short)(input.readShort() - cellRects[j][1]);
                                    else
                                        cellRects[j][3] =
                                                (short)(cellRects[j + 1][1] -
                                                        cellRects[j][1]);
                                }
                            }
                            break;
                        case 1146636614:
                            // Uniform cells of frameSize along one axis: with size 16, cell 2
                            // starts at 32, and each cell spans the full other dimension.
                            orientation = input.readShort();
                            int frameSize = input.readShort();
                            // For an orientation other than 0 or 1, every rectangle stays all zeros.
                            if(orientation == 0)
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    cellRects[j][0] =
                                        (short)(frameSize * j);
                                    cellRects[j][1] = 0;
                                    cellRects[j][2] =
                                            (short) frameSize;
                                    cellRects[j][3] =
                                        (short)
                                            frameImage.getHeight();
                                }
                            else if(orientation == 1)
                                for(int j = 0;
                                    j < frameCount;j++) {
                                    cellRects[j][0] = 0;
                                    cellRects[j][1] =
                                        (short)(frameSize * j);
                                    cellRects[j][2] =
                                        (short)
                                            frameImage.getWidth();
                                    cellRects[j][3] =
                                            (short) frameSize;
                                }
                            break;
                        case 1413694802:
                            // Explicit rectangles: four shorts per cell, already in x, y, width,
                            // height order.
                            for(int j = 0;
                                j < frameCount;j++) {
                                for(int k = 0;
                                    k < 4;k++)
                                    cellRects[j][k] =
                                            input.readShort();

                            }

                            break;
                    }
                    frames[i].frames =
                        cellRects;
                }
            }
            // Requests a collection once the stream and its buffers are no longer referenced.
            input.close();
            input = null;
            System.gc();
        }
        catch(Exception exception) {
            System.gc();
        }
    }
    /**
     * Set by one image's type and consumed by the next image's header skip.
     */
    private boolean skipHeaderPending = false;
    /**
     * Layer entry tables for the id, cell, offset and transform of each part, indexed by layer and
     * then by entry.
     */
    public short[][] spriteIds;
    public byte[][] spriteCells;
    public short[][] spriteX;
    public short[][] spriteY;
    public short[][] spriteTransforms;
    public short[][] groupLayers;
    public short[][] groupDurations;
    /**
     * One entry per image, holding its decoded image and its cell rectangles.
     */
    public ExImage[] frames;
    private int layerCount;
    private int groupCount;
    private int frameCount;
}
