/*
 * Shows a ball-shaped bonus whose sprite and radii are picked by kind 42 or 43. Its one-shot
 * animation plays while it is selected, and when the animation ends it rewinds and deselects
 * itself.
 */
import javax.microedition.lcdui.Graphics;

public class BonusSprite extends Ball
{
    private AnimatedSprite sprite;
    /**
     * Drawing extent, larger than the collision radius (30 against 15, 50 against 12);
     * showScorePopup() shifts the popup left by it.
     */
    private int drawRadius;

    public BonusSprite(SpriteSheet sheet, int x, int y, int kind)
    {
        this.setScreenX(x);
        this.setScreenY(y);
        switch (kind)
        {
            case 42:
                this.sprite = new AnimatedSprite(sheet, 92);
                this.setDrawRadius(30);
                this.setRadius(15);
                break;
            case 43:
                this.sprite = new AnimatedSprite(sheet, 100);
                this.setDrawRadius(50);
                this.setRadius(12);
                break;
            default:
                break;
        }
        this.setSelected(false);
        this.sprite.setFrame(0);
        this.sprite.setLooping(false);
    }

    public void render(Graphics graphics)
    {
        this.sprite.drawFrame(graphics, this.getCentreX(), this.getCentreY());
    }

    public void update()
    {
        if (this.isSelected())
        {
            this.sprite.advance();
            if (this.sprite.isFinished())
            {
                this.setSelected(false);
                this.sprite.setFrame(0);
            }
        }
    }

    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        // Runs update() at once, so selecting the bonus advances its animation by one frame in the
        // same call.
        this.update();
    }

    public int getBonus(Ball other)
    {
        // The result of the base call is discarded, so this bonus always reports 0.
        super.getBonus(other);
        return 0;
    }

    public void setDrawRadius(int drawRadius) { this.drawRadius = drawRadius; }

    public int getDrawRadius() { return this.drawRadius; }

    public void showScorePopup()
    {
        ScorePopup popup = new ScorePopup(this.getCentreX() - this.getDrawRadius(), this.getCentreY(), this.getHitScore());
        GameCanvas.addScorePopup(popup);
        popup.startRising();
    }
}
