/*
 * Checks what RealTimeFlowView draws for each FlowStatus by rendering it into a bitmap and
 * counting pixels of known colours. The helpers build eight items, feed them to one reused view,
 * measure, lay out and draw at a fixed size, and then count exact colour matches. The tests
 * compare counts only with zero or with one another. The cases cover status-driven drawing, colour
 * and step attributes read from XML, and redrawing after the view is laid out smaller.
 */
package com.draradex.commonwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.draradex.commonwidget.R;
import com.draradex.commonwidget.bean.FlowItemEntity;
import com.draradex.commonwidget.widget.RealTimeFlowView.FlowStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealTimeFlowViewTest {
    // The placeholder images' colours: item 0, item 7, the disabled grey and the triangle.
    private static final int GEN = Color.rgb(255, 193, 7);
    private static final int USE = Color.rgb(255, 87, 34);
    private static final int DISABLED = Color.rgb(189, 189, 189);
    private static final int TRIANGLE = Color.rgb(244, 67, 54);
    /**
     * Both sides of the square that the view is measured, laid out and drawn in;
     * newSizeMovesPathsAndTriangles later halves it to 300.
     */
    private static final int SIZE = 600;

    /**
     * Item 0 gets the first status and items 1 to 7 get the rest, so item 0's image can be
     * switched on or off apart from the others.
     */
    private static List<FlowItemEntity> items(FlowStatus first, FlowStatus rest) {
        List<FlowItemEntity> items = new ArrayList<>();
        items.add(new FlowItemEntity("PV", "3 kW", first, null, null));
        for (int i = 1; i < 8; i++) {
            items.add(new FlowItemEntity("item " + i, null, rest, null, null));
        }
        return items;
    }

    /**
     * The layout comes before drawing, so the view draws at SIZE. The view itself is reused
     * between calls, while each call draws onto a fresh, empty bitmap.
     */
    private static Bitmap draw(RealTimeFlowView view, List<FlowItemEntity> items) {
        view.updateFlowUI(items);
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Only exact ARGB matches count, so blended edge pixels are skipped. That is why the tests
     * check for some or none rather than a fixed total.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void drawsImagesPathsAndTrianglesByStatus() {
        RealTimeFlowView view = new RealTimeFlowView(RuntimeEnvironment.getApplication());
        // The default flow colour is read from the widget library's resources, so the assertions
        // follow any change to that resource.
        int flow = view.getContext().getColor(R.color.real_time_flow_view_flow_color);

        // IN on item 0 and OUT on the rest should give both images, at least one flow path and
        // triangles.
        Bitmap flowing = draw(view, items(FlowStatus.IN, FlowStatus.OUT));
        assertTrue(count(flowing, GEN) > 0);
        assertTrue(count(flowing, USE) > 0);
        assertTrue(count(flowing, TRIANGLE) > 0);
        assertTrue(count(flowing, flow) > 0);

        // STATIC keeps its image and path but has no triangle; HIDE draws nothing.
        Bitmap still = draw(view, items(FlowStatus.HIDE, FlowStatus.STATIC));
        assertEquals(0, count(still, GEN));
        assertTrue(count(still, USE) > 0);
        assertEquals(0, count(still, TRIANGLE));
        assertTrue(count(still, flow) > 0);

        // DISABLE on every item replaces item 7's image with the grey one and draws no triangles.
        Bitmap disabled = draw(view, items(FlowStatus.DISABLE, FlowStatus.DISABLE));
        assertEquals(0, count(disabled, USE));
        assertTrue(count(disabled, DISABLED) > 0);
        assertEquals(0, count(disabled, TRIANGLE));
    }

    @Test
    public void attributesSetColoursAndSteps() {
        // Sets flowColor to opaque blue, which Color.BLUE equals, and sets flowStep to 0 through
        // XML attributes instead of the defaults.
        RealTimeFlowView view = new RealTimeFlowView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flowColor, "#FF0000FF")
                .addAttribute(R.attr.flowStep, "0")
                .build());
        Bitmap bitmap = draw(view, items(FlowStatus.IN, FlowStatus.OUT));
        assertTrue(count(bitmap, Color.BLUE) > 0);
        // No steps: no triangle positions.
        assertEquals(0, count(bitmap, TRIANGLE));
    }

    @Test
    public void newSizeMovesPathsAndTriangles() {
        RealTimeFlowView view = new RealTimeFlowView(RuntimeEnvironment.getApplication());
        int flow = view.getContext().getColor(R.color.real_time_flow_view_flow_color);
        draw(view, items(FlowStatus.IN, FlowStatus.OUT));

        // Relayout at half size after a first full-size draw: the paths and triangles must be
        // placed again for the new size, not kept at their 600 px positions.
        int half = SIZE / 2;
        view.measure(View.MeasureSpec.makeMeasureSpec(half, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(half, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, half, half);
        // The bitmap stays 600 px, so anything still drawn at the old positions would fall outside
        // the top-left quarter and the counts below would differ.
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Everything is drawn inside the new bounds.
        Bitmap inside = Bitmap.createBitmap(bitmap, 0, 0, half, half);
        assertTrue(count(inside, flow) > 0);
        assertEquals(count(inside, flow), count(bitmap, flow));
        assertEquals(count(inside, TRIANGLE), count(bitmap, TRIANGLE));
    }
}
