/*
 * Draws a texture region clipped to a pie shape that shrinks clockwise from twelve o'clock as
 * progress rises. setProgress turns a percentage into a ray from the center, finds which side of
 * the image box the ray crosses and builds the polygon of the part not yet swept. draw
 * triangulates that polygon and renders it through its own PolygonSpriteBatch, followed by a glow
 * image. The corner vectors are fixed from the region's size at construction.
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

public final class RadialProgress extends Image {
    float progress;
    Vector2 center;
    Vector2 topMid;
    Vector2 topLeft;
    Vector2 bottomLeft;
    Vector2 bottomRight;
    Vector2 topRight;
    PolygonSpriteBatch batch;
    Vector2 origin;
    /**
     * Holds the Side value of the box edge the ray crossed in the last setProgress call.
     */
    int hitEdge;
    float[] vertices;
    TextureRegion region;
    Image glowImage = new Image(Assets.instance.skin.getDrawable("glow-effect"));

    public static final class Side {
        public static final int NONE = 1;
        public static final int TOP = 2;
        public static final int LEFT = 3;
        public static final int BOTTOM = 4;
        public static final int RIGHT = 5;
    }

    /**
     * super(region) sizes the image to the region, so the center and corners below use that size
     * and do not follow later resizing.
     */
    public RadialProgress(TextureRegion region, PolygonSpriteBatch batch) {
        super(region);
        this.region = region;
        this.batch = batch;
        center = new Vector2(getWidth() / 2f, getHeight() / 2f);
        topMid = new Vector2(getWidth() / 2, getHeight());
        topLeft = new Vector2(0, getHeight());
        bottomLeft = new Vector2(0, 0);
        bottomRight = new Vector2(getWidth(), 0);
        topRight = new Vector2(getWidth(), getHeight());
        origin = new Vector2(getWidth() / 2, getHeight() / 2);
        // Progress 0 yields the full polygon, so the whole region shows until the first update.
        setProgress(0);
    }

    public void setProgress(float percent) {
        this.progress = percent;

        float radians = 90f * MathUtils.degreesToRadians;

        // The angle starts straight up and turns clockwise by percent * 3.6 degrees; for 25
        // percent it becomes 0 radians, pointing right.
        radians = radians - 360f * percent / 100 * MathUtils.degreesToRadians;
        // A ray as long as the larger side always leaves the box, because the half-diagonal is
        // shorter than that side.
        float radial_radius = (getWidth() > getHeight()) ? getWidth() : getHeight();

        float radialx = (float) (radial_radius * Math.cos(radians));
        float radialy = (float) (radial_radius * Math.sin(radians));

        Vector2 radial = new Vector2(radialx + center.x, radialy + center.y);
        Vector2 pointOut = new Vector2();

        // The tests run in this order, so a ray through a corner counts for the first edge that
        // matches; the bottom edge sets Side.LEFT and the left edge sets Side.BOTTOM.
        if (Intersector.intersectSegments(topLeft, topRight, center, radial,
                pointOut)) {
            hitEdge = Side.TOP;
        } else if (Intersector.intersectSegments(bottomLeft, bottomRight,
                center, radial, pointOut)) {
            hitEdge = Side.LEFT;
        } else if (Intersector.intersectSegments(topLeft, bottomLeft, center,
                radial, pointOut)) {
            hitEdge = Side.BOTTOM;
        } else if (Intersector.intersectSegments(topRight, bottomRight, center,
                radial, pointOut)) {
            hitEdge = Side.RIGHT;
        } else {
            hitEdge = Side.NONE;
            pointOut = null;
        }

        if (hitEdge == Side.TOP) {
            // At 0 percent the ray meets the top at topMid, so this branch keeps the whole box; a
            // crossing right of the middle means little has been swept.
            if (pointOut.x >= getWidth() / 2 && percent < 100) {
                vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                        topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y,
                        bottomRight.x, bottomRight.y, topRight.x, topRight.y,
                        pointOut.x, pointOut.y};
            } else {
                // On the top-left half only the triangle back to topMid remains; at 100 percent
                // the ray points straight up again, so this triangle has no area.
                vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                        pointOut.x, pointOut.y};
            }
        } else if (hitEdge == Side.LEFT) {
            // Bottom edge: at 50 percent pointOut is (width / 2, 0), and the polygon is the left
            // half of the box.
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y,
                    pointOut.x, pointOut.y};
        } else if (hitEdge == Side.BOTTOM) {
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    topLeft.x, topLeft.y, pointOut.x, pointOut.y};
        } else if (hitEdge == Side.RIGHT) {
            // Right edge: at 25 percent pointOut is (width, height / 2), which leaves three
            // quarters of the box.
            vertices = new float[]{center.x, center.y, topMid.x, topMid.y,
                    topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y,
                    bottomRight.x, bottomRight.y, pointOut.x, pointOut.y};
        } else {
            vertices = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Image's own draw is not called, so only the polygon is drawn, and nothing shows while
        // vertices is null.
        if (vertices != null) {
            // The stage batch is ended before the polygon batch begins and restarted after that
            // batch ends, because only one batch may be drawing at a time.
            batch.end();
            EarClippingTriangulator triangulator = new EarClippingTriangulator();
            ShortArray triangleIndices = triangulator.computeTriangles(vertices);
            PolygonRegion polyReg = new PolygonRegion(region, vertices,
                    triangleIndices.toArray());
            PolygonSprite polySprite = new PolygonSprite(polyReg);
            polySprite.setOrigin(getOriginX(), getOriginY());
            // The sprite is placed at a fixed offset of 27 and 54 from the actor's position.
            polySprite.setPosition(getX() + 27, getY() + 54);
            polySprite.setRotation(getRotation());
            polySprite.setColor(getColor());
            this.batch.begin();
            polySprite.draw(this.batch);
            // The glow is drawn on top of the sprite at its own position, which this class does
            // not set.
            glowImage.draw(this.batch, parentAlpha);
            this.batch.end();
            batch.begin();
        }
    }
}
