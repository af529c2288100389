/*
 * Moves a circular ball in fixed-point coordinates and draws it as a grey disc. Before each step
 * it reverses its velocity at the left, right and top walls reported by GameCanvas. Circle tests
 * against other balls and a box test against any CollidableObject decide contact. getBonus sends a
 * hit ball away from this one as if it bounced off a far heavier, still body, then clamps that
 * ball inside the same walls. sectorTo sorts where another entity lies into eight 45-degree wedges
 * around this ball's centre.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A Ball
 */
public class Ball extends Entity {
    /**
     * Radius in fixed point; it stays 0 until setRadius is called, so an unset ball draws and
     * collides as a point.
     */
    private long radius = 0;
    
    /**
     * Draws the Ball.
     */
    public void render(Graphics g) {
        // The clip is reset to the full 240x320 screen first; the box given to fillArc starts at
        // centre minus radius and spans the diameter, which is the radius shifted left by one.
        g.setClip(0, 0, 240, 320);
        g.setColor(127, 127, 127);
        g.fillArc(getScreenX() - getDrawRadius(), getScreenY() - getDrawRadius(),
            getDrawRadius() << 1, getDrawRadius() << 1, 0, 360);
    }
    
    /**
     * Called every tick.
     */
    public void update() {
        // Bouncing runs before the move, so a ball about to cross a wall steps with its reversed
        // velocity in this same tick.
        bounceOffWalls();
        setPosX(getPosX() + getVelX());
        setPosY(getPosY() + getVelY());
    }
    
    /**
     * Bounces the Ball off walls if the position + velocity are outrange.
     */
    public boolean bounceOffWalls() {
        long velX = getVelX();
        long velY = getVelY();
        long rad = getRadius();
        // Walls are tested against the next position rather than the current one, widened by the
        // radius.
        long newX = (getPosX() + velX);
        long newY = (getPosY() + velY);
        long xmin = FixedMath.toFixed(GameCanvas.getLeftWall());
        long xmax = FixedMath.toFixed(GameCanvas.getRightWall());
        long ymin = FixedMath.toFixed(GameCanvas.getTopWall());
        
        boolean bounced = false;
        
        // Only the velocity flips and the position is left for update to change; there is no
        // bottom-wall test, so a ball can leave through that side.
        if(newX + rad >= xmax || newX - rad <= xmin) {
            setVelX(-velX);
            bounced = true;
        }
        if(newY - rad <= ymin) {
            setVelY(-velY);
            bounced = true;
        }
        return bounced;
    }
    
    /**
     * Determines the sector against another entity assuming
     * screen is split by lines y=x and y=-x
     */
    public int sectorTo(Entity other) {
        // For x1 >= x0 the result is 4 when y1 is at or past y0 by less than mx, 5 when past by
        // more, 3 when short of y0 by less than mx, and 2 otherwise; the x1 < x0 side maps the
        // same cases to 7, 6, 0 and 1. Example: other at (+3, +1) gives mx 3 and my0 y0 + 3, and
        // y1 lies in [y0, y0 + 3), so 4.
        long x1 = other.getPosX();
        long y1 = other.getPosY();
        long x0 = getPosX();
        long y0 = getPosY();
        long mx;
        long my0;
        long my1;
        mx = FixedMath.absLong(x1 - x0);
        if(x1 >= x0) {
            my0 = y0 + mx;
            if(y1 >= y0 && y1 < my0) {
                return 4;
            } else if(y1 >= my0) {
                return 5;
            }
            my1 = y0 - mx;
            if(y1 <= y0 && y1 > my1) {
                return 3;
            } else if(y1 <= my1) {
                return 2;
            }
        } else {
            my0 = y0 + mx;
            if(y1 >= y0 && y1 < my0) {
                return 7;
            } else if(y1 >= my0) {
                return 6;
            }
            my1 = y0 - mx;
            if(y1 <= y0 && y1 > my1) {
                return 0;
            } else if(y1 <= my1) {
                return 1;
            }
        }
        // Each branch above covers every y1, so this line is not reached.
        return -1;
    }
    
    public boolean canAttack(CollidableObject other) {
        long mx = FixedMath.absLong(getPosX() - other.getPosX());
        long my = FixedMath.absLong(getPosY() - other.getPosY());
        // Box test on center distances against the radius plus half the other's size;
        // touching counts as a hit.
        if(mx <= getRadius() + (other.getWidth() >> 1) && my <= getRadius() + (other.getHeight() >> 1)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Predicts contact by advancing the other ball by its velocity before the test; squared
     * distance is compared with the squared radius sum, so no square root is needed, and touching
     * counts.
     */
    public boolean canCollide(Ball other) {
        long rr = getRadius() + other.getRadius();
        long mx = getPosX() - other.getPosX() - other.getVelX();
        long my = getPosY() - other.getPosY() - other.getVelY();
        if(FixedMath.multiply(mx, mx) + FixedMath.multiply(my, my) <= FixedMath.multiply(rr, rr)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same circle test as canCollide but on current positions. Example: radii 4 and 4 give rr 8,
     * and offsets 6 and 6 give 36 + 36 = 72 > 64, so no hold.
     */
    public boolean canHold(Ball other) {
        long rr = getRadius() + other.getRadius();
        long mx = getPosX() - other.getPosX();
        long my = getPosY() - other.getPosY();
        if(FixedMath.multiply(mx, mx) + FixedMath.multiply(my, my) <= FixedMath.multiply(rr, rr)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Applies a collision to the given ball.
     * Returns a bonus value.
     */
    public int getBonus(Ball element) {
        long velX2 = element.getVelX();
        long velY2 = element.getVelY();
        long posX2 = element.getPosX();
        long posY2 = element.getPosY();
        long velX = 0L;
        long velY = 0L;
        long posX = getPosX();
        long posY = getPosY();
        long dx = posX2 - posX;
        long dy = posY2 - posY;
        // dist is the centre distance; (nx, ny) is the unit normal from this ball toward element
        // and (tx, ty) is perpendicular to it.
        long dist = FixedMath.sqrtFixed(FixedMath.multiply(dx, dx) + FixedMath.multiply(dy, dy));
        long nx = FixedMath.divide(dx, dist);
        long ny = FixedMath.divide(dy, dist);
        long tx = -ny;
        long ty = nx;
        // This ball counts as 1000 times heavier than element, and restitution 65536 is 1.0 in
        // 16.16 fixed point.
        long ownMass = FixedMath.toFixed(1000);
        long elementMass = FixedMath.toFixed(1);
        long restitution = 65536L;
        
        // vn1 is element's speed along the tangent and vn2 along the normal; vnOwn is 0 because
        // this ball's velocity is taken as zero.
        long vn1 = FixedMath.dotProduct(velX2, velY2, tx, ty);
        long vn2 = FixedMath.dotProduct(velX2, velY2, nx, ny);
        long vnOwn = FixedMath.dotProduct(velX, velY, nx, ny);
        
        // With vnOwn 0 the first term drops, leaving vn2 * (1 - 1000) / 1001, so the normal speed
        // is reversed and scaled by about 0.998 while the tangent part is kept.
        long vn1p = FixedMath.divide(FixedMath.multiply(FixedMath.multiply(ownMass, vnOwn), restitution + FixedMath.toFixed(1)) +
            FixedMath.multiply(vn2,(elementMass-(FixedMath.multiply(restitution,ownMass)))), (elementMass+ownMass));
        
        long velX1p = FixedMath.multiply(vn1p, nx) + FixedMath.multiply(vn1, tx);
        long velY1p = FixedMath.multiply(vn1p, ny) + FixedMath.multiply(vn1, ty);
        
        element.setVelX(velX1p);
        element.setVelY(velY1p);
        
        // element moves one step with its new velocity at once, then is pushed back inside the
        // side and top walls so it is not left overlapping one.
        element.setPosX(posX2+element.getVelX());
        element.setPosY(posY2+element.getVelY());
        
        long xmin = FixedMath.toFixed(GameCanvas.getLeftWall());
        long xmax = FixedMath.toFixed(GameCanvas.getRightWall());
        long ymin = FixedMath.toFixed(GameCanvas.getTopWall());
 
        if(element.getPosX()+element.getRadius() >= xmax) {
            element.setPosX(xmax-element.getRadius());
        }
        if(element.getPosX()-element.getRadius() <= xmin) {
            element.setPosX(xmin+element.getRadius()); 
        }
        if(element.getPosY()-element.getRadius() <= ymin) {
            element.setPosY(ymin+element.getRadius()); 
        }
        // The bonus is always 0.
        return 0;
    }
    
    /**
     * Returns the x-position in integer screen coordinates.
     */
    public int getCentreX() {
        return getScreenX();
    }
    
    /**
     * Returns the y-position in integer screen coordinates.
     */
    public int getCentreY() {
        return getScreenY();
    }
    
    /**
     * Gets the integer ball radius.
     */
    public int getDrawRadius() {
        // FixedMath.toInt turns the fixed-point radius into pixels for drawing.
        return FixedMath.toInt(radius);
    }
    
    /**
     * Returns the radius in fixed point.
     */
    public long getRadius() {
        return radius;
    }
    /**
     * Sets the integer radius.
     */
    public void setRadius(int in) {
        radius = FixedMath.toFixed(in);
    }
}
