/*
 * An axis-aligned rectangle in fixed-point units that moves by its velocity each update, reflects
 * off the left, right and top walls, and tests and resolves contact with other objects and balls.
 * update calls bounceOffEdges before stepping, so the step uses a velocity that is already
 * reversed. canCollide and canHold are quick overlap tests, while getBonus does the full
 * resolution by moving and reflecting the ball. Width and height are kept in fixed point and
 * turned into pixels only for drawing and centre points.
 */
import javax.microedition.lcdui.Graphics;

public class CollidableObject extends Entity {
    public void render(Graphics g) {
        // Resets the clip to the full 240 by 320 screen so that an earlier clip cannot cut off the
        // rectangle.
        g.setClip(0,0,240,320);
        g.setColor(255,255, 255);
        g.fillRect(getScreenX(), getScreenY(), getPixelWidth(), getPixelHeight());
    }
    /**
     * Tests the position one step ahead against the walls, converted to fixed point, and flips
     * only the velocity component that would cross. The position itself is not changed here. The
     * right wall is 240 units past the left wall, and no bottom limit is tested. Returns whether
     * any component flipped.
     */
    public boolean bounceOffEdges() {
        long dX = getVelX();
        long dY = getVelY();
        long desiredX = getPosX() + dX;
        long desiredY = getPosY() + dY;
        long leftBound = FixedMath.toFixed(GameCanvas.getLeftWall());
        long rightBound = FixedMath.toFixed(GameCanvas.getLeftWall()+240);
        long topBound = FixedMath.toFixed(GameCanvas.getTopWall());
        boolean bounced = false;
        if(desiredX + width >= rightBound || desiredX <= leftBound) {
            setVelX(-dX);bounced = true;
        }
        if(desiredY <= topBound) {
            setVelY(-dY);bounced = true;
        }
        return bounced;
    }
    /**
     * Centre-to-centre overlap test on the current positions: the boxes touch when the centre gap
     * on each axis is at most the sum of the half sizes. Widths 10 and 6 give W = 5 + 3 = 8, so
     * centres 8 apart still count and centres 9 apart do not.
     */
    public boolean canAttack(CollidableObject obj) {
        long dX = getPosX()+(width>>1)-(obj.getPosX()+(obj.getWidth()>>1));
        long dY = getPosY()+(height>>1)-(obj.getPosY()+(obj.getHeight()>>1));
        long W = (width>>1) + (obj.getWidth()>>1);
        long H = (height>>1) + (obj.getHeight()>>1);
        if(FixedMath.absLong(dX) <= W
                && FixedMath.absLong(dY) <= H) {
            return true;
        } else {
            return false;
        }
    }
    // true if the ball and this object overlap after both make their next move
    public boolean canCollide(Ball b) {
        // The object's centre and the ball's position are each advanced by their own velocity, and
        // the ball is measured as a box reaching bR from its position.
        long bDX = b.getVelX();
        long bDY = b.getVelY();
        long bR = b.getRadius();
        long dX = getVelX();
        long dY = getVelY();
        long xLength = FixedMath.absLong(getPosX()
                + (width >> 1) + dX-(b.getPosX() + bDX));
        long yLength = FixedMath.absLong(
                getPosY() + (height >> 1) + dY
                        - (b.getPosY() + bDY));
        if(xLength <= (width >> 1) + bR
                && yLength <= ((height >> 1) + bR)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * The same test as canCollide, but on current positions with no velocity applied.
     */
    public boolean canHold(Ball b) {
        long bR = b.getRadius();
        long xLength = FixedMath.absLong(getPosX()
                + (width >> 1 ) - b.getPosX());
        long yLength = FixedMath.absLong(getPosY()+(height >> 1) - b.getPosY());
        if(xLength <= (width>>1) + bR && yLength <= (height >> 1) + bR) {
            return true;
        } else {
            return false;
        }
    }
    public int getBonus(Ball b) {
        // intersect the ball's motion with the edges of this object grown
        // by the ball radius, move the ball to the nearest hit and reflect it
        long bDX = b.getVelX();
        long bDY = b.getVelY();
        long bX = b.getPosX();
        long bY = b.getPosY();
        long bR = b.getRadius();
        long outX = 0;
        long outY = 0;
        int collision = -1;
        long dX = getVelX();
        long dY = getVelY();
        // Grows the rectangle by the radius on every side, starting from its next position, so the
        // ball centre can be traced as a point. The left and top edges move out by bR, and each
        // size grows by twice bR.
        long objectX = FixedMath.subtract(getPosX() + dX,bR);
        long objectY = FixedMath.subtract(getPosY() + dY, bR);
        long aW = FixedMath.add(getWidth(),bR << 1);
        long aH = FixedMath.add(getHeight(),bR << 1);
        // Five corners with the first one repeated, so edge i runs from corner i to corner i+1:
        // edge 0 along the smaller y, 1 along the larger x, 2 along the larger y and 3 along the
        // smaller x.
        long[] polyX = new long[5];
        long[] polyY = new long[5];
        polyX[0] = objectX;
        polyY[0] = objectY;
        polyX[1] = objectX + aW;
        polyY[1] = objectY;
        polyX[2] = objectX + aW;
        polyY[2] = objectY + aH;
        polyX[3] = objectX;
        polyY[3] = objectY + aH;
        polyX[4] = objectX;
        polyY[4] = objectY;
        long[] hitX = new long[4];
        long[] hitY = new long[4];
        long[] parameterS = new long[4];
        long[] parameterT = new long[4];
        long[] parameterD = new long[4];
        for(int i = 0;i < hitX.length;i++) {
            hitX[i] = 0;
            hitY[i] = 0;
            // -1 marks an edge with no hit, and parameterD is tested against it below.
            parameterS[i] = -1;
            parameterT[i] = -1;
            parameterD[i] = -1;
        }
        for(int i = 0;i < polyX.length - 1;i++) {
            long x1 = polyX[i];
            long y1 = polyY[i];
            long x2 = FixedMath.subtract(polyX[i + 1],polyX[i]);
            long y2 = FixedMath.subtract(polyY[i + 1],polyY[i]);
            long x3 = FixedMath.subtract(x1 ,bX);
            long y3 = FixedMath.subtract(y1 ,bY);
            // Solves ball + s·velocity = corner + t·edge with two-dimensional cross products. s is
            // the fraction of one ball step to the crossing and t is the fraction along the edge.
            // scale is their shared divisor and is zero when the motion is parallel to the edge.
            long scale = FixedMath.subtract(FixedMath.multiply(bDX,-y2),FixedMath.multiply(bDY,-x2));
            long denomS = FixedMath.subtract(FixedMath.multiply(x3,-y2), FixedMath.multiply(y3,-x2));
            long denomT = FixedMath.subtract(FixedMath.multiply(bDX,y3),FixedMath.multiply(bDY,x3));
            // Keeps the divisor away from zero, so parallel motion cannot cause a division by
            // zero.
            if(FixedMath.absLong(scale) < 0x00000041) {
                scale = 0x00000041;
            }
            long s = FixedMath.divide(denomS,scale);
            long t = FixedMath.divide(denomT,scale);
            parameterS[i] = s;
            parameterT[i] = t;
            // A hit needs |s| no greater than 1, so hits behind the ball within one step also
            // count, and t from 0 to 1, so the point lies on the edge itself.
            if(FixedMath.toFixed(1) >= FixedMath.absLong(s)
                && t >= 0 && FixedMath.toFixed(1) >= t) {
                hitX[i] = x1 + FixedMath.multiply(x2,t);
                hitY[i] = y1 + FixedMath.multiply(y2,t);
                long dxo = FixedMath.subtract(bX,hitX[i]);
                long dyo = FixedMath.subtract(bY, hitY[i]);
                // Squared distance from the ball's current position to the hit, so edges can be
                // compared without a square root.
                parameterD[i] = FixedMath.add(FixedMath.multiply(dxo,dxo),FixedMath.multiply(dyo,dyo));
            }
        }
        // Starts above any expected squared distance. The strict less-than keeps the
        // lower-numbered edge on a tie.
        long distance = FixedMath.toFixed(655360000);
        for(int i = 0;i < parameterD.length;i++) {
            if(parameterD[i] != -1) {
                if(parameterD[i] < distance) {
                    collision = i;
                    distance = parameterD[i];
                } else if(parameterD[i] == distance) {
                    FixedMath.log("distance conditional equality!");
                }
            }
        }
        // Edges 0 and 2 run along x, so they reverse the vertical speed; edges 1 and 3 reverse the
        // horizontal speed. The ball is placed on the grown edge. With no hit, both components
        // reverse and the returned index is -1.
        switch(collision) {
            case 0:
                b.setPosX(hitX[0]);
                b.setPosY(hitY[0]);
                b.setVelY(-bDY);
                break;
            case 1:
                b.setPosX(hitX[1]);
                b.setPosY(hitY[1]);
                b.setVelX(-bDX);
                break;
            case 2:
                b.setPosX(hitX[2]);
                b.setPosY(hitY[2]);
                b.setVelY(-bDY);
                break;
            case 3:
                b.setPosX(hitX[3]);
                b.setPosY(hitY[3]);
                b.setVelX(-bDX);
                break;
            default:
                FixedMath.log("No collision!");
                b.setVelX(-bDX);
                b.setVelY(-bDY);
                for(int i = 0;i < parameterS.length;i++) {
                    FixedMath.log("parameter s" + i + ":",parameterS[i]);
                    FixedMath.log("parameter t" + i + ":",parameterT[i]);
                }
                break;
        }
        return collision;
    }
    public void update() {
        bounceOffEdges();
        setPosX(getPosX() + getVelX());
        setPosY(getPosY() + getVelY());
    }
    public int getPixelWidth() {
        return FixedMath.toInt(width);
    }
    public int getPixelHeight() {
        return FixedMath.toInt(height);
    }
    public long getWidth() {
        return width;
    }
    public long getHeight() {
        return height;
    }
    /**
     * Pixel centre, rounded down by the halving: a width of 15 starting at x 100 gives 107.
     */
    public int getCentreX() {
        return getScreenX() + (getPixelWidth() >> 1);
    }
    public int getCentreY() {
        return getScreenY() + (getPixelHeight() >> 1);
    }
    /**
     * Takes whole pixels and stores fixed point, the unit that all the collision math uses.
     */
    public void setWidth(int width) {
        this.width = FixedMath.toFixed(width);
    }
    public void setHeight(int height) {
        this.height = FixedMath.toFixed(height);
    }
    private long width = 0;
    private long height = 0;
}
