import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Issue 6: from GameMIDlet's start through the boot canvas, splash, logo, loading, title and sound prompt to the menu. */
class StartTest {
    @Test
    void startReachesTheMainMenu() throws Exception {
        Game.toMenu();
        Thread.sleep(300);
        BufferedImage screen = MicroEmu.screen();
        int selected = screen.getRGB(50, 104) & 0xFFFFFF;
        // five rows, the first one highlighted
        for (int row = 1; row < 5; row++) {
            int rowColour = screen.getRGB(50, 104 + 38 * row) & 0xFFFFFF;
            assertNotEquals(0, rowColour, "row " + row + " drawn");
            assertNotEquals(selected, rowColour, "only the first row is highlighted");
        }
        Game.key(Game.DOWN);
        Thread.sleep(200);
        assertEquals(selected, MicroEmu.screen().getRGB(50, 142) & 0xFFFFFF, "DOWN highlights the second row");
    }
}
