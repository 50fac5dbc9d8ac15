/*
 * Draws the same pie-shaped progress as RadialProgress, with a background image under the clipped
 * region. setProgress maps the percentage to the polygon of the part still remaining. draw renders
 * the background, that polygon and a glow through the separate PolygonSpriteBatch. Here the sprite
 * sits at the actor's position with no offset.
 */
package net.brironor.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ShortArray;

import net.talrolor.core.Assets;

public final class RadialProgressWithBackground extends Image {
    float progress;
    Vector2 center;
    Vector2 topMid;
    Vector2 topLeft;
    Vector2 bottomLeft;
    Vector2 bottomRight;
    Vector2 topRight;
    PolygonSpriteBatch batch;
    Vector2 origin;
    int hitEdge;
    float[] vertices;
    TextureRegion region;
    Image backgroundImage;
    Image glowImage;

    public static final class Side {
        public static final int NONE = 1;
        public static final int TOP = 2;
        public static final int LEFT = 3;
        public static final int BOTTOM = 4;
        public static final int RIGHT = 5;
    }

    /**
     * backgroundRegion names a skin drawable, while the glow comes from the "glow-effect" region
     * of the skin's atlas.
     */
    public RadialProgressWithBackground(TextureRegion region,
            PolygonSpriteBatch batch, String backgroundRegion) {
        super(region);
        backgroundImage = new Image(Assets.instance.skin.getDrawable(backgroundRegion));
        glowImage = new Image(Assets.instance.skin.getAtlas().findRegion("glow-effect"));
        this.region = region;
        this.batch = batch;

        center = new Vector2(getWidth() / 2f, getHeight() / 2f);
        topMid = new Vector2(getWidth() / 2, getHeight());

        // The corner fields hold other corners than their names suggest: bottomLeft is (0,
        // height), bottomRight (0, 0), topRight (width, 0) and topLeft (width, height); with
        // these, every edge test and polygon below traces the same box sides as in RadialProgress.
        bottomLeft = new Vector2(0, getHeight());
        bottomRight = new Vector2(0, 0);
        topRight = new Vector2(getWidth(), 0);
        topLeft = new Vector2(getWidth(), getHeight());
        origin = new Vector2(getWidth() / 2, getHeight() / 2);
        // Progress 0 yields the full polygon, so the whole region shows over the background until
        // the first update.
        setProgress(0);
        // debug() marks this actor for scene2d's debug outline drawing.
        debug();
    }

    public void setProgress(float percent) {
        this.progress = percent;

        float radians = 90f * MathUtils.degreesToRadians;

        // The angle starts straight up and turns clockwise by percent * 3.6 degrees; 25 percent
        // gives 0 radians, pointing right.
        radians = radians - 360f * percent / 100 * MathUtils.degreesToRadians;
        // A ray as long as the larger side always leaves the box, because the half-diagonal is
        // shorter.
        float radial_radius = (getWidth() > getHeight()) ? getWidth() : getHeight();

        float radialx = (float) (radial_radius * Math.cos(radians));
        float radialy = (float) (radial_radius * Math.sin(radians));

        Vector2 radial = new Vector2(radialx + center.x, radialy + center.y);
        Vector2 pointOut = new Vector2();

        // The first test is the top side from (0, height) to (width, height), then the bottom,
        // left and right sides; the bottom sets Side.LEFT, the left sets Side.BOTTOM, and at a
        // corner the first match wins.
        if (Intersector.intersectSegments(bottomLeft, topLeft, center, radial,
                pointOut)) {
            hitEdge = Side.TOP;
        } else if (Intersector.intersectSegments(bottomRight, topRight,
                center, radial, pointOut)) {
            hitEdge = Side.LEFT;
        } else if (Intersector.intersectSegments(bottomLeft, bottomRight,
                center, radial, pointOut)) {
            hitEdge = Side.BOTTOM;
        } else if (Intersector.intersectSegments(topLeft, topRight, center,
                radial, pointOut)) {
            hitEdge = Side.RIGHT;
        } else {
            hitEdge = Side.NONE;
            pointOut = null;
        }

        if (hitEdge == Side.TOP) {
            // A crossing right of topMid means little has been swept, so nearly the whole box is
            // kept; at 0 percent pointOut equals topMid.
            if (pointOut.x >= getWidth() / 2 && percent < 100) {
                vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                        bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y,
                        topRight.x, topRight.y, topLeft.x, topLeft.y,
                        pointOut.x, pointOut.y};
            } else {
                // Near the end only the triangle back to topMid remains, and at 100 percent it has
                // no area.
                vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                        pointOut.x, pointOut.y};
            }
        } else if (hitEdge == Side.LEFT) {
            // Bottom side: at 50 percent the vertices run center, topMid, (0, height), (0, 0),
            // (width / 2, 0), which is the left half.
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y,
                    pointOut.x, pointOut.y};
        } else if (hitEdge == Side.BOTTOM) {
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    bottomLeft.x, bottomLeft.y, pointOut.x, pointOut.y};
        } else if (hitEdge == Side.RIGHT) {
            // Right side: at 25 percent pointOut is (width, height / 2), which leaves three
            // quarters of the box.
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y,
                    topRight.x, topRight.y, pointOut.x, pointOut.y};
        } else {
            vertices = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn, background included, while vertices is null.
        if (vertices != null) {
            // The stage batch is ended so the polygon batch can draw, and it is restarted at the
            // end so later actors still render.
            batch.end();
            EarClippingTriangulator triangulator = new EarClippingTriangulator();
            ShortArray triangleIndices = triangulator.computeTriangles(vertices);
            PolygonRegion polyReg = new PolygonRegion(region, vertices,
                    triangleIndices.toArray());
            PolygonSprite polySprite = new PolygonSprite(polyReg);
            polySprite.setOrigin(getOriginX(), getOriginY());
            polySprite.setPosition(getX(), getY());
            polySprite.setRotation(getRotation());
            polySprite.setColor(getColor());
            this.batch.begin();
            // The background follows the actor each frame and is drawn first, so the progress
            // shape covers it.
            backgroundImage.setPosition(getX(), getY());
            backgroundImage.draw(this.batch, parentAlpha);
            polySprite.draw(this.batch);
            // The glow is drawn last, at its own position, which this class does not set.
            glowImage.draw(this.batch, parentAlpha);
            this.batch.end();
            batch.begin();
        }
    }
}
