/*
 * Draws a diagram of eight item icons placed around a central image, with a polyline path from
 * each item to the center and small triangle bitmaps that move along the paths. In init,
 * attributes, bitmaps, paints and path objects are set up, and a self-reposting UpdateRunnable is
 * posted. updateFlowUI supplies the item list and requests layout. onLayout then computes the
 * anchor points, builds each path and precomputes a Matrix for every animation step. Each
 * UpdateRunnable tick advances mCurIndex and invalidates the view. onDraw draws the icons, paths
 * and texts, then the triangles at the current step, then the center bitmap on top.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.draradex.commonutil.javautil.StringUtils;
import com.draradex.commonwidget.R;
import com.draradex.commonwidget.bean.FlowItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时能流图
 */
public class RealTimeFlowView extends View {


    /**
     * Effects of each status in this class: IN and OUT count for checkItemIsCanFlow, so only they
     * get moving triangles. IN, OUT and STATIC count for checkItemIsValid, which picks the normal
     * image and FLOW_COLOR. DISABLE gets the disabled image and DISABLE_COLOR. HIDE skips drawing
     * and leaves the path empty. OUT reverses the point order in onLayout so the path runs from
     * the center out to the item. Every other status runs from the item to the center.
     */
    public enum FlowStatus {
        IN, // 流入
        OUT, // 流出
        STATIC, // 静态
        DISABLE, // 无效
        HIDE // 隐藏
    }

    /**
     * Screen direction of one straight path segment, as worked out by parseFlowDirection. TOP
     * means decreasing y, which is up on screen, and BOTTOM means increasing y. NONE covers a
     * zero-length segment or a position that lies on no segment.
     */
    public enum FlowDirection {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE
    }

    private Context mContext = null;
    private int mWidth;
    private int mHeight;
    private float IMAGE_SIZE = 0.0f; // 图片大小
    // text
    private TextPaint mLabelPaint; // 文字画笔(标签)
    private TextPaint mValuePaint; // 文字画笔(主)
    private float LABEL_TEXT_SIZE = 0.0f; // 文字大小(标签)
    private float VALUE_TEXT_SIZE = 0.0f; // 文字大小(主)
    /**
     * Baseline spacing for the two text lines drawn at each item: one line height from the top or
     * bottom edge for the first line, two for the second.
     */
    private float TEXT_LINE_HEIGHT = 0.0f; // 文字行高
    /**
     * Gap between the padding edge and the near edge of the top and bottom icon rows. onLayout
     * adds it, plus half an icon height, to find the row centers.
     */
    private float TOP_BOTTOM_MARGIN = 30.0f; // 上下边距
    private int LABEL_TEXT_COLOR; // 字体颜色(标签)
    private int VALUE_TEXT_COLOR; // 字体颜色(主)
    private boolean LABEL_TEXT_BOLD = false; // 字体加粗(标签)
    private boolean VALUE_TEXT_BOLD = true; // 字体加粗(主)

    /**
     * Position in this list fixes where an item is drawn: 0 top-left, 1 top-center, 2 top-right, 3
     * left-center, 4 right-center, 5 bottom-left, 6 bottom-center, 7 bottom-right. Paths are built
     * only when at least TOTAL_ITEM entries exist.
     */
    private List<FlowItemEntity> mFlowItemEntities = new ArrayList<>();
    /**
     * Fixed count of item slots. It sizes mPaths, mPathPaints, mPathMeasures, mBitmaps and the
     * first dimension of mTriangleMatrices.
     */
    private final int TOTAL_ITEM = 8;
    /**
     * Number of precomputed triangle positions per path, read from the flowStep attribute. It also
     * bounds mCurIndex.
     */
    private int TOTAL_STEP = 25;
    /**
     * Runs 0 through TOTAL_STEP inclusive. The value TOTAL_STEP is one past the last matrix, so
     * drawTriangle skips every triangle on that frame.
     */
    private int mCurIndex = 0; // 0 ~ TOTAL_STEP
    /**
     * Set by the update methods and read by onLayout, which rebuilds paths and matrices when this
     * flag is set or the layout changed, then clears it.
     */
    private boolean isNeedRefresh = false;

    // flow  --> from to
    private PointF mPTL0, mPTL1, mPTL2, mPTL3; // path1
    /**
     * These point fields are reused objects. initPointF allocates them once and onLayout
     * overwrites their coordinates. The path point lists hold references to the same objects.
     */
    private PointF mPTC1, mPTC3;             // path1
    private PointF mPTR0, mPTR1, mPTR2, mPTR3; // path2
    private PointF mPTC2, mPTC4;             // path2
    private PointF mLCenter;          // path3
    private PointF mLCenterN;          // path3    中心图片左侧端点
    private PointF mTCenter;          // path4
    private PointF mTCenterP;          // path4    上方子项图片中心
    private PointF mTCenterN;          // path4    中心图片上侧端点
    private PointF mTCenterL;          // path4    上方子项图片中心向下偏移半个图片高度的端点
    private PointF mBCenter;          // path5
    private PointF mBCenterP;          // path5    下方子项图片中心
    private PointF mBCenterN;          // path5    中心图片下侧端点
    private PointF mBCenterL;          // path5    下方子项图片中心向上偏移半个图片高度的端点
    private PointF mRCenter;          // path6
    private PointF mRCenterN;          // path6    中心图片右侧端点
    private PointF mPBL0, mPBL1, mPBL2, mPBL3; // path7
    private PointF mPBC1, mPBC3;             // path7
    private PointF mPBR0, mPBR1, mPBR2, mPBR3; // path8
    private PointF mPBC2, mPBC4;             // path8

    private float ITEM_HEIGHT = 0.0f;

    private Paint mImagePaint; // 图片画笔
    /**
     * Taken from item 0's bitmap only. Every item icon is positioned as if it had this size.
     */
    private float mImageWidth; // 子项图片宽度
    private float mImageHeight; // 子项图片高度

    private Bitmap mCenterBitmap; // 中心点图片
    private int mCenterImageResId = R.mipmap.ic_real_time_flow_view_center;
    private float mCenterImageWidth; // 图片宽度
    private float mCenterImageHeight; // 图片高度

    /**
     * One slot per item. A slot stays null when no resource id resolves, and the draw methods then
     * skip the icon.
     */
    private Bitmap[] mBitmaps; // 子项的 bitmap数据

    private int mTriangleImageResId = R.mipmap.ic_real_time_flow_view_triangle;
    private Bitmap mTriangleBitmap; // 三角 bitmap
    /**
     * Half the triangle bitmap's width. formatTrianglePointX and formatTrianglePointY shift the
     * matrix origin by this amount so the image sits beside the line rather than on it.
     */
    private float mTriangleRadius; // 三角 应用到Matrix的中心位置
    /**
     * Direction the triangle bitmap points when unrotated. parseTriangleRotateDegrees turns it
     * from here to each segment's direction.
     */
    private FlowDirection mTriangleDirection = FlowDirection.RIGHT; // 默认朝右

    /**
     * Index i of this array, mPathPaints, mPathMeasures, mPointFList and mTriangleMatrices always
     * refers to item i of mFlowItemEntities.
     */
    private Path[] mPaths = new Path[TOTAL_ITEM]; // 流向路径
    private Paint[] mPathPaints = new Paint[TOTAL_ITEM]; // 流向路径Paint
    private PathMeasure[] mPathMeasures = new PathMeasure[TOTAL_ITEM]; // 路径辅助类
    private List<List<PointF>> mPointFList = new ArrayList<>(); // 各子项路径的端点
    /**
     * Indexed as [item][step], TOTAL_ITEM by TOTAL_STEP. Matrix [i][k] places the triangle at
     * distance k * length / TOTAL_STEP along path i.
     */
    private Matrix[][] mTriangleMatrices; // 三角移动，一维为子项id，设为固定值，不需要设置null

    private float LINE_SIZE = 0.0f; // 通用线宽
    private float LINE_CORNER_RADIUS = 0.0f; // 流向线拐角半径，通用
    private int FLOW_COLOR; // 正常 流的颜色
    private int DISABLE_COLOR; // 无效 流的颜色
    /**
     * Delay in milliseconds between UpdateRunnable ticks, read from the flowInterval attribute.
     */
    private int UPDATE_INTERVAL = 80; // 刷新时间，单位毫秒

    public RealTimeFlowView(Context context) {
        this(context, null);
    }

    public RealTimeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Attributes must be read first, because the later steps use the sizes, colors and TOTAL_STEP
     * read here. At this point mFlowItemEntities is empty, so every path paint gets DISABLE_COLOR
     * and every icon its disabled resource, until updateFlowUI is called. The runnable is posted
     * last, once all arrays exist.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RealTimeFlowView);
        try {
            IMAGE_SIZE = typedArray.getDimension(R.styleable.RealTimeFlowView_flowItemImageSize, getResources().getDimension(R.dimen.real_time_flow_view_item_image_size));
            LABEL_TEXT_SIZE = typedArray.getDimension(R.styleable.RealTimeFlowView_flowItemLabelTextSize, getResources().getDimension(R.dimen.real_time_flow_view_item_label_text_size));
            VALUE_TEXT_SIZE = typedArray.getDimension(R.styleable.RealTimeFlowView_flowItemValueTextSize, getResources().getDimension(R.dimen.real_time_flow_view_item_value_text_size));
            TEXT_LINE_HEIGHT = typedArray.getDimension(R.styleable.RealTimeFlowView_flowItemTextLineHeight, getResources().getDimension(R.dimen.real_time_flow_view_item_text_line_height));
            TOP_BOTTOM_MARGIN = typedArray.getDimension(R.styleable.RealTimeFlowView_flowItemMarginVerticalSize, getResources().getDimension(R.dimen.real_time_flow_view_margin_vertical_size));
            LINE_SIZE = typedArray.getDimension(R.styleable.RealTimeFlowView_flowLineSize, getResources().getDimension(R.dimen.real_time_flow_view_line_size));
            LINE_CORNER_RADIUS = typedArray.getDimension(R.styleable.RealTimeFlowView_flowLineCornerRadius, getResources().getDimension(R.dimen.real_time_flow_view_line_corner_radius));
            // TOTAL_STEP sizes the matrix rows in initPath, so it has to be read before initPath
            // runs.
            TOTAL_STEP = typedArray.getInteger(R.styleable.RealTimeFlowView_flowStep, 25);
            UPDATE_INTERVAL = typedArray.getInteger(R.styleable.RealTimeFlowView_flowInterval, 80);
            FLOW_COLOR = typedArray.getColor(R.styleable.RealTimeFlowView_flowColor, ContextCompat.getColor(mContext, R.color.real_time_flow_view_flow_color));
            DISABLE_COLOR = typedArray.getColor(R.styleable.RealTimeFlowView_flowDisableColor, ContextCompat.getColor(mContext, R.color.real_time_flow_view_flow_disable_color));
            LABEL_TEXT_COLOR = typedArray.getColor(R.styleable.RealTimeFlowView_flowItemLabelTextColor, ContextCompat.getColor(mContext, R.color.real_time_flow_view_text_label_color));
            VALUE_TEXT_COLOR = typedArray.getColor(R.styleable.RealTimeFlowView_flowItemValueTextColor, ContextCompat.getColor(mContext, R.color.real_time_flow_view_text_value_color));
            LABEL_TEXT_BOLD = typedArray.getBoolean(R.styleable.RealTimeFlowView_flowItemLabelBold, false);
            VALUE_TEXT_BOLD = typedArray.getBoolean(R.styleable.RealTimeFlowView_flowItemValueBold, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            typedArray.recycle();
        }

        mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 初始化中心
        initCenterBitmap();

        // 三角
        initTriangleBitmap();

        // 子项图片
        initItemBitmap();

        // paint
        initPaint();

        // PointF
        initPointF();

        // path
        initPath();

        // post runnable
        post(mUpdateRunnable = new UpdateRunnable());
    }

    /**
     * Reuses the Path and PathMeasure objects across calls, but always allocates a fresh matrix
     * table sized from the current TOTAL_STEP. Existing paths are emptied, so until the next
     * onLayout rebuilds them nothing is drawn along them.
     */
    private void initPath() {
        for (int i = 0; i < mPaths.length; i++) {
            if (mPaths[i] == null) {
                mPaths[i] = new Path();
            } else {
                mPaths[i].reset();
            }
        }

        for (int i = 0; i < mPathMeasures.length; i++) {
            if (mPathMeasures[i] == null) {
                mPathMeasures[i] = new PathMeasure();
            }
        }

        // A new two-dimensional array has non-null rows whose elements are null. The loop below
        // therefore takes the fill branch for every row and creates one Matrix per step.
        mTriangleMatrices = new Matrix[TOTAL_ITEM][TOTAL_STEP];

        // 声明
        for (int i = 0; i < mTriangleMatrices.length; i++) {
            if (mTriangleMatrices[i] != null) {
                // 补全空的 Matrix
                for (int j = 0; j < mTriangleMatrices[i].length; j++) {
                    if (mTriangleMatrices[i][j] == null) {
                        mTriangleMatrices[i][j] = new Matrix();
                    }
                }
            } else {
                // Only reached for a null row. The new row's elements are left null.
                mTriangleMatrices[i] = new Matrix[TOTAL_STEP];
            }
        }
    }

    /**
     * CornerPathEffect rounds each polyline bend with LINE_CORNER_RADIUS when drawn. PathMeasure
     * still measures the sharp-cornered geometry.
     */
    private Paint createPathPaint(int color) {
        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeWidth(LINE_SIZE);
        tPaint.setColor(color);
        tPaint.setPathEffect(new CornerPathEffect(LINE_CORNER_RADIUS));
        return tPaint;
    }

    private TextPaint createTextPaint(float textSize, int textColor, boolean textBold) {
        TextPaint textPaint = new TextPaint();// new一个Paint
        textPaint.setStrokeWidth(0);
        textPaint.setTextSize(textSize);// 设置字体大小
        textPaint.setColor(textColor);// 设置字体颜色
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setFakeBoldText(textBold);// 字体加粗
        return textPaint;
    }

    /**
     * Color precedence per item: the entity's own color resource if set, otherwise FLOW_COLOR for
     * an IN, OUT or STATIC item, otherwise DISABLE_COLOR. The last case includes a missing, null,
     * DISABLE or HIDE entry. All eight paints are recreated on each call.
     */
    private void initPaint() {
        mLabelPaint = createTextPaint(LABEL_TEXT_SIZE, LABEL_TEXT_COLOR, LABEL_TEXT_BOLD);
        mValuePaint = createTextPaint(VALUE_TEXT_SIZE, VALUE_TEXT_COLOR, VALUE_TEXT_BOLD);

        for (int i = 0; i < mPathPaints.length; i++) {
            if (mFlowItemEntities != null && mFlowItemEntities.size() > i && mFlowItemEntities.get(i) != null && mFlowItemEntities.get(i).getPathColorRes() != null) {
                mPathPaints[i] = createPathPaint(ContextCompat.getColor(mContext, mFlowItemEntities.get(i).getPathColorRes()));
            } else {
                if (checkItemIsValid(i)) {
                    mPathPaints[i] = createPathPaint(FLOW_COLOR);
                } else {
                    mPathPaints[i] = createPathPaint(DISABLE_COLOR);
                }
            }
        }
    }

    /**
     * The bitmap is decoded at its resource size. That size feeds onLayout's center-column and
     * center-row coordinates.
     */
    private void initCenterBitmap() {
        mCenterBitmap = BitmapFactory.decodeResource(getResources(), mCenterImageResId);
        mCenterImageWidth = mCenterBitmap.getWidth();
        mCenterImageHeight = mCenterBitmap.getHeight();
    }

    private void initTriangleBitmap() {
        mTriangleBitmap = BitmapFactory.decodeResource(getResources(), mTriangleImageResId);
        // For example, a 20-pixel-wide triangle bitmap gives a radius of 10.
        mTriangleRadius = mTriangleBitmap.getWidth() / 2.0f;
    }

    /**
     * Fills all eight slots on every call. If the list has exactly TOTAL_ITEM entries, each
     * entity's image resource wins over the built-in one. Otherwise only built-in images are used,
     * still chosen by status through parseItemImageRes. mImageWidth and mImageHeight change only
     * when slot 0 decodes. If it doesn't, the previous size stays.
     */
    private void initItemBitmap() {
        // item
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) ITEM_HEIGHT;
        options.outHeight = (int) ITEM_HEIGHT;
        if (mBitmaps == null) {
            mBitmaps = new Bitmap[TOTAL_ITEM];
        }

        // The check needs exactly TOTAL_ITEM entries. A list of nine takes the else branch and
        // ignores custom images, even though onLayout still builds paths from its first eight.
        if (mFlowItemEntities != null && !mFlowItemEntities.isEmpty() && mFlowItemEntities.size() == mBitmaps.length) {
            for (int i = 0; i < mBitmaps.length; i++) {
                Bitmap bitmap = null;
                if (mFlowItemEntities.get(i) != null && mFlowItemEntities.get(i).getImgRes() != null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), mFlowItemEntities.get(i).getImgRes());
                } else {
                    // A return of 0 means the index has no built-in image, and the slot is left
                    // null.
                    if (parseItemImageRes(i) != 0) {
                        bitmap = BitmapFactory.decodeResource(getResources(), parseItemImageRes(i));
                    }
                }
                // 初始化 {@link #mImageWidth} 和 {@link #mImageHeight}
                if (i == 0) {
                    if (bitmap != null) {
                        mImageWidth = bitmap.getWidth();
                        mImageHeight = bitmap.getHeight();
                    }
                }
                mBitmaps[i] = bitmap;
            }
        } else {
            for (int i = 0; i < mBitmaps.length; i++) {
                Bitmap bitmap = null;
                if (parseItemImageRes(i) != 0) {
                    bitmap = BitmapFactory.decodeResource(getResources(), parseItemImageRes(i));
                }
                // 初始化 {@link #mImageWidth} 和 {@link #mImageHeight}
                if (i == 0) {
                    if (bitmap != null) {
                        mImageWidth = bitmap.getWidth();
                        mImageHeight = bitmap.getHeight();
                    }
                }
                mBitmaps[i] = bitmap;
            }
        }
    }

    /**
     * Allocated once, here. onLayout only calls set on these objects, so the lists built in
     * onLayout keep pointing at live, updated coordinates.
     */
    private void initPointF() {
        mPTL0 = new PointF();
        mPTL1 = new PointF();
        mPTL2 = new PointF();
        mPTL3 = new PointF();
        mPTC1 = new PointF();
        mPTC3 = new PointF();
        mPTR0 = new PointF();
        mPTR1 = new PointF();
        mPTR2 = new PointF();
        mPTR3 = new PointF();
        mPTC2 = new PointF();
        mPTC4 = new PointF();
        mLCenter = new PointF();
        mLCenterN = new PointF();
        mTCenter = new PointF();
        mTCenterP = new PointF();
        mTCenterN = new PointF();
        mTCenterL = new PointF();
        mBCenter = new PointF();
        mBCenterP = new PointF();
        mBCenterN = new PointF();
        mBCenterL = new PointF();
        mRCenter = new PointF();
        mRCenterN = new PointF();
        mPBL0 = new PointF();
        mPBL1 = new PointF();
        mPBL2 = new PointF();
        mPBL3 = new PointF();
        mPBC1 = new PointF();
        mPBC3 = new PointF();
        mPBR0 = new PointF();
        mPBR1 = new PointF();
        mPBR2 = new PointF();
        mPBR3 = new PointF();
        mPBC2 = new PointF();
        mPBC4 = new PointF();
    }

    /**
     * The list is kept by reference, not copied, and it is read on every draw and tick.
     * initItemBitmap must run before layout because the icon size it sets feeds the point math in
     * onLayout. The flag and requestLayout make the next onLayout rebuild the paths and matrices.
     * Resetting mCurIndex restarts the triangles at the start of each path.
     */
    public void updateFlowUI(List<FlowItemEntity> entities) {
        this.mFlowItemEntities = entities;
        this.isNeedRefresh = true;
        initItemBitmap(); // 修改 {@link #mImageWidth} 或 {@link #mImageHeight}
        // 需要link {@link #mImageWidth} 和 {@link #mImageHeight}
        initPaint();
        initPath();

        // 重置
        mCurIndex = 0;

        requestLayout();
    }

    /**
     * Neither requests layout nor invalidates. The new center size reaches the anchor points, and
     * through the set flag the rebuilt paths, only at the next onLayout.
     */
    public void updateCenterBitmap(int centerImageResId) {
        this.isNeedRefresh = true;
        mCenterImageResId = centerImageResId;
        initCenterBitmap();
    }

    /**
     * The new direction changes the rotations only when onLayout next rebuilds the matrices. Until
     * then the old matrices are drawn with the new bitmap.
     */
    public void updateTriangleBitmap(int triangleImageResId, FlowDirection direction) {
        this.isNeedRefresh = true;
        mTriangleImageResId = triangleImageResId;
        mTriangleDirection = direction;
        initTriangleBitmap();
    }

    /**
     * 设备是否显示
     *
     * @param index
     */
    private boolean checkItemIsCanShow(int index) {
        // False for an index past the list's end or for a null entry, so the draw methods can call
        // get(index) safely after this check.
        return mFlowItemEntities != null && mFlowItemEntities.size() > index && mFlowItemEntities.get(index) != null && FlowStatus.HIDE != mFlowItemEntities.get(index).getFlowStatus();
    }

    /**
     * 设备是否有流
     *
     * @param index
     */
    private boolean checkItemIsCanFlow(int index) {
        // Only IN and OUT animate. STATIC, DISABLE, HIDE, a null entry or a missing index all give
        // false.
        return mFlowItemEntities != null && mFlowItemEntities.size() > index && mFlowItemEntities.get(index) != null && (FlowStatus.IN == mFlowItemEntities.get(index).getFlowStatus() || FlowStatus.OUT == mFlowItemEntities.get(index).getFlowStatus());
    }

    /**
     * 设备图片资源是否 常规
     *
     * @param index
     */
    private boolean checkItemIsValid(int index) {
        // Valid means IN, OUT or STATIC. It picks between the normal and disabled image and path
        // color.
        return mFlowItemEntities != null && mFlowItemEntities.size() > index && mFlowItemEntities.get(index) != null && (FlowStatus.IN == mFlowItemEntities.get(index).getFlowStatus() || FlowStatus.OUT == mFlowItemEntities.get(index).getFlowStatus() || FlowStatus.STATIC == mFlowItemEntities.get(index).getFlowStatus());
    }

    /**
     * Maps a slot index to its built-in icon, in the enabled or disabled variant. An index outside
     * 0 to 7 returns 0, which callers treat as no image.
     */
    private int parseItemImageRes(int index) {
        boolean isValid = checkItemIsValid(index);
        switch (index) {
            case 0:
                return isValid ? R.mipmap.ic_real_time_flow_view_gen : R.mipmap.ic_real_time_flow_view_gen_disable;
            case 1:
                return isValid ? R.mipmap.ic_real_time_flow_view_gener : R.mipmap.ic_real_time_flow_view_gener_disable;
            case 2:
                return isValid ? R.mipmap.ic_real_time_flow_view_grid : R.mipmap.ic_real_time_flow_view_grid_disable;
            case 3:
                return isValid ? R.mipmap.ic_real_time_flow_view_microinv : R.mipmap.ic_real_time_flow_view_microinv_disable;
            case 4:
                return isValid ? R.mipmap.ic_real_time_flow_view_smartload : R.mipmap.ic_real_time_flow_view_smartload_disable;
            case 5:
                return isValid ? R.mipmap.ic_real_time_flow_view_bat : R.mipmap.ic_real_time_flow_view_bat_disable;
            case 6:
                return isValid ? R.mipmap.ic_real_time_flow_view_upsload : R.mipmap.ic_real_time_flow_view_upsload_disable;
            case 7:
                return isValid ? R.mipmap.ic_real_time_flow_view_use : R.mipmap.ic_real_time_flow_view_use_disable;
        }
        return 0;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs on every layout pass. It always recomputes the anchor points, but rebuilds paths and
     * matrices only on request or on a change. Worked example with zero padding, a 1000x800 view,
     * 100x100 icons, a 200x200 center image and TOP_BOTTOM_MARGIN 30: columnIconLeft=100,
     * columnIconRight=900, centerX=500, centerY=400, center edges x=400/600 and y=300/500, bend
     * columns x=250/750, rowIconTop=80, rowIconBottom=720, rowCenterUpper=350, rowCenterLower=450.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // 左列子项图片右边缘x坐标
        float columnIconLeft = paddingLeft + mImageWidth;
        // 右列子项图片左边缘x坐标
        float columnIconRight = mWidth - paddingRight - mImageWidth;
        // 顶部子项图片中心y坐标
        float rowIconTop = paddingTop + TOP_BOTTOM_MARGIN + mImageHeight / 2.0f;
        // 视图中心
        float centerX = mWidth / 2.0f;
        float centerY = mHeight / 2.0f;
        // 中心图片左右边缘x坐标
        float columnCenterIconLeft = centerX - mCenterImageWidth / 2.0f;
        float columnCenterIconRight = mCenterImageWidth / 2.0f + centerX;
        // 流向线拐点x坐标，位于子项图片与中心图片之间
        float columnDirectionPointCenterCenterLeft = (columnCenterIconLeft - columnIconLeft) / 2.0f + columnIconLeft;
        float columnDirectionPointCenterCenterRight = (columnIconRight - columnCenterIconRight) / 2.0f + columnCenterIconRight;
        // 中心图片上边缘y坐标
        float rowCenterIconTop = centerY - mCenterImageHeight / 2.0f;
        // 底部子项图片中心y坐标
        float rowIconBottom = mHeight - paddingBottom - TOP_BOTTOM_MARGIN - mImageHeight / 2.0f;
        // 上方流向线接入中心图片的y坐标
        float rowCenterUpper = centerY - mCenterImageHeight / 4.0f;
        // 中心图片下边缘y坐标
        float rowCenterIconBottom = centerY + mCenterImageHeight / 2.0f;
        // 下方流向线接入中心图片的y坐标
        float rowCenterLower = mCenterImageHeight / 4.0f + centerY;

        // 设置坐标值
        // 左上
        mPTL0.set(columnIconLeft, paddingTop);
        // mPTL0 sits on the top padding edge and is used only to anchor text. The path for item 0
        // uses mPTL1, mPTC1, mPTC3 and mPTL3: in the example, (100,80) to (250,80) to (250,350) to
        // (400,350), going right, down, then right.
        mPTL1.set(columnIconLeft, rowIconTop);
        mPTL2.set(columnIconLeft, rowCenterUpper);
        mPTL3.set(columnCenterIconLeft, rowCenterUpper);
        mPTC1.set(columnDirectionPointCenterCenterLeft, rowIconTop);
        mPTC3.set(columnDirectionPointCenterCenterLeft, rowCenterUpper);

        // 右上
        mPTR0.set(columnIconRight, paddingTop);
        mPTR1.set(columnIconRight, rowIconTop);
        mPTR2.set(columnIconRight, rowCenterUpper);
        mPTR3.set(columnCenterIconRight, rowCenterUpper);
        mPTC2.set(columnDirectionPointCenterCenterRight, rowIconTop);
        mPTC4.set(columnDirectionPointCenterCenterRight, rowCenterUpper);

        // 左中
        mLCenter.set(columnIconLeft, centerY);
        mLCenterN.set(columnCenterIconLeft, centerY);

        // 中上
        mTCenter.set(centerX, paddingTop);
        mTCenterP.set(centerX, rowIconTop);
        mTCenterN.set(centerX, rowCenterIconTop);
        // Bottom edge of the top-center icon, so item 1's path is the vertical span between this
        // icon and the center image's top edge.
        mTCenterL.set(centerX, rowIconTop + mImageHeight / 2.0f);

        // 中下
        mBCenter.set(centerX, mHeight - paddingBottom);
        mBCenterP.set(centerX, rowIconBottom);
        mBCenterN.set(centerX, rowCenterIconBottom);
        // Top edge of the bottom-center icon. Item 6's path runs between this point and the center
        // image's bottom edge.
        mBCenterL.set(centerX, rowIconBottom - mImageHeight / 2.0f);

        // 右中
        mRCenter.set(columnIconRight, centerY);
        mRCenterN.set(columnCenterIconRight, centerY);

        // 左下
        mPBL0.set(columnIconLeft, mHeight - paddingBottom);
        mPBL1.set(columnIconLeft, rowIconBottom);
        mPBL2.set(columnIconLeft, rowCenterLower);
        mPBL3.set(columnCenterIconLeft, rowCenterLower);
        mPBC1.set(columnDirectionPointCenterCenterLeft, rowIconBottom);
        mPBC3.set(columnDirectionPointCenterCenterLeft, rowCenterLower);

        // 右下
        mPBR0.set(columnIconRight, mHeight - paddingBottom);
        mPBR1.set(columnIconRight, rowIconBottom);
        mPBR2.set(columnIconRight, rowCenterLower);
        mPBR3.set(columnCenterIconRight, rowCenterLower);
        mPBC2.set(columnDirectionPointCenterCenterRight, rowIconBottom);
        mPBC4.set(columnDirectionPointCenterCenterRight, rowCenterLower);

        // Paths and matrices are built from the points when isNeedRefresh is set or the size or
        // position changed, and at least eight items exist. The flag is cleared even when the list
        // is too short.
        if (isNeedRefresh || changed) {
            // Each entry from 0 to TOTAL_ITEM - 1 is dereferenced without a null check, so a null
            // entry among the first eight would throw here.
            if (mFlowItemEntities != null && mFlowItemEntities.size() >= TOTAL_ITEM) {
                // 重置
                mPointFList.clear();

                // 子项之间一维联系
                for (int i = 0; i < TOTAL_ITEM; i++) {
                    FlowItemEntity flowItemEntity = mFlowItemEntities.get(i);
                    List<PointF> hasList = new ArrayList<>();
                    if (i == 0) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            // OUT lists the same points in reverse, so PathMeasure distance 0 is
                            // at the center and the triangles travel outward. Every other
                            // non-hidden status runs from the icon inward.
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mPTL3);
                                hasList.add(mPTC3);
                                hasList.add(mPTC1);
                                hasList.add(mPTL1);
                            } else {
                                hasList.add(mPTL1);
                                hasList.add(mPTC1);
                                hasList.add(mPTC3);
                                hasList.add(mPTL3);
                            }
                        }
                    } else if (i == 1) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mTCenterN);
                                hasList.add(mTCenterL);
                            } else {
                                hasList.add(mTCenterL);
                                hasList.add(mTCenterN);
                            }
                        }
                    } else if (i == 2) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mPTR3);
                                hasList.add(mPTC4);
                                hasList.add(mPTC2);
                                hasList.add(mPTR1);
                            } else {
                                hasList.add(mPTR1);
                                hasList.add(mPTC2);
                                hasList.add(mPTC4);
                                hasList.add(mPTR3);
                            }
                        }
                    } else if (i == 3) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mLCenterN);
                                hasList.add(mLCenter);
                            } else {
                                hasList.add(mLCenter);
                                hasList.add(mLCenterN);
                            }
                        }
                    } else if (i == 4) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mRCenterN);
                                hasList.add(mRCenter);
                            } else {
                                hasList.add(mRCenter);
                                hasList.add(mRCenterN);
                            }
                        }
                    } else if (i == 5) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mPBL3);
                                hasList.add(mPBC3);
                                hasList.add(mPBC1);
                                hasList.add(mPBL1);
                            } else {
                                hasList.add(mPBL1);
                                hasList.add(mPBC1);
                                hasList.add(mPBC3);
                                hasList.add(mPBL3);
                            }
                        }
                    } else if (i == 6) {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mBCenterN);
                                hasList.add(mBCenterL);
                            } else {
                                hasList.add(mBCenterL);
                                hasList.add(mBCenterN);
                            }
                        }
                    } else {
                        if (FlowStatus.HIDE != flowItemEntity.getFlowStatus()) {
                            if (FlowStatus.OUT == flowItemEntity.getFlowStatus()) {
                                hasList.add(mPBR3);
                                hasList.add(mPBC4);
                                hasList.add(mPBC2);
                                hasList.add(mPBR1);
                            } else {
                                hasList.add(mPBR1);
                                hasList.add(mPBC2);
                                hasList.add(mPBC4);
                                hasList.add(mPBR3);
                            }
                        }
                    }
                    // An empty list is added for a hidden item too. This keeps mPointFList at
                    // exactly TOTAL_ITEM entries, which the size check below needs.
                    mPointFList.add(hasList);
                }

                // 关联
                if (mPaths != null && mPointFList != null && mPaths.length == mPointFList.size()) {
                    for (int i = 0; i < mPointFList.size(); i++) {
                        List<PointF> pointFList = mPointFList.get(i);
                        if (pointFList != null && !pointFList.isEmpty()) {
                            for (int j = 0; j < pointFList.size(); j++) {
                                PointF pointF = pointFList.get(j);
                                if (j == 0) {
                                    // Reset before moveTo so a path rebuilt on a later layout
                                    // doesn't keep the previous segments.
                                    mPaths[i].reset();
                                    mPaths[i].moveTo(pointF.x, pointF.y);
                                } else {
                                    mPaths[i].lineTo(pointF.x, pointF.y);
                                }
                            }
                        } else {
                            // A hidden item gets an empty path of length 0.
                            mPaths[i].reset();
                        }
                    }
                }

                // 关联 {@link #mPaths} {@link #mPathMeasures}
                if (mPaths != null && mPathMeasures != null && mPaths.length == mPathMeasures.length) {
                    for (int i = 0; i < mPathMeasures.length; i++) {
                        // With forceClosed false, the measured length is the open polyline: 150 +
                        // 270 + 150 = 570 for item 0 in the example.
                        mPathMeasures[i].setPath(mPaths[i], false);
                    }
                }

                // 关联 mTriangleMatrices
                if (mPathMeasures != null && mTriangleMatrices != null && mPathMeasures.length == mTriangleMatrices.length) {
                    for (int i = 0; i < mTriangleMatrices.length; i++) {
                        // 取出
                        PathMeasure pathMeasure = mPathMeasures[i];
                        Matrix[] matrices = mTriangleMatrices[i];
                        // Steps are evenly spaced, and the last one stops one step short of the
                        // end. In the example, 570 / 25 = 22.8, so the positions run from 0 to 24
                        // * 22.8 = 547.2.
                        float dStep = pathMeasure.getLength() / matrices.length;
                        // 执行位置
                        float[] fromTangent = new float[]{0.0f, 0.0f};  // 当前位置
                        float[] tangentXY = new float[]{0.0f, 0.0f}; // 切线信息
                        for (int j = 0; j < matrices.length; j++) {
                            // Despite its name, fromTangent receives the position (x, y), and
                            // tangentXY receives the unit tangent.
                            pathMeasure.getPosTan(j * dStep, fromTangent, tangentXY);
                            Math.atan2(tangentXY[1], tangentXY[0]);
                            // 当前位置三角显示方向
                            FlowDirection curFlowDirection = formatTriangleFlowDirection(i, fromTangent);
                            // 纠正
                            int curTriangleRotate = parseTriangleRotateDegrees(curFlowDirection);
                            // 关联下一个位置
                            FlowDirection nextFlowDirection;
                            // Looking one step ahead lets the offset functions see that a bend is
                            // coming. The last step has no next position and reuses its own
                            // direction.
                            if (j < matrices.length - 1) {
                                float[] toTangent = new float[]{0.0f, 0.0f}; // 下个位置
                                pathMeasure.getPosTan((j + 1) * dStep, toTangent, new float[]{0.0f, 0.0f});
                                nextFlowDirection = formatTriangleFlowDirection(i, toTangent);
                            } else {
                                nextFlowDirection = curFlowDirection;
                            }
                            float centerX1 = formatTrianglePointX(fromTangent[0], curFlowDirection, nextFlowDirection);
                            float centerY1 = formatTrianglePointY(fromTangent[1], curFlowDirection, nextFlowDirection);

                            // 构造 matrices
                            matrices[j].reset();
                            matrices[j].postTranslate(centerX1, centerY1);
                            // A zero rotation is skipped, since it would not change the matrix.
                            if (curTriangleRotate != 0 && curTriangleRotate != 360) {
                                matrices[j].postRotate(curTriangleRotate, centerX1, centerY1);
                            }
                        }
                    }
                }
            }

            // Cleared whether or not the list was long enough to build paths.
            isNeedRefresh = false;
        }
    }

    /**
     * Moves the matrix origin along x. A vertical segment moves it one radius plus a quarter line
     * width to the side: with radius 10 and LINE_SIZE 4, TOP gives x - 11 and BOTTOM gives x + 11.
     * On a horizontal segment, x moves one radius against the direction of travel only when the
     * next step turns vertical. A null direction is treated as NONE, which leaves x unchanged.
     */
    private float formatTrianglePointX(float pointX, FlowDirection curFlowDirection, FlowDirection nextFlowDirection) {
        // 转换
        if (curFlowDirection == null) {
            curFlowDirection = FlowDirection.NONE;
        }
        // 转换
        if (nextFlowDirection == null) {
            nextFlowDirection = FlowDirection.NONE;
        }

        switch (curFlowDirection) {
            case LEFT:
                switch (nextFlowDirection) {
                    case TOP:
                        pointX += mTriangleRadius;
                        break;
                    case BOTTOM:
                        pointX += mTriangleRadius;
                        break;
                }
                break;
            case RIGHT:
                switch (nextFlowDirection) {
                    case TOP:
                        pointX -= mTriangleRadius;
                        break;
                    case BOTTOM:
                        pointX -= mTriangleRadius;
                        break;
                }
                break;
            case TOP:
                pointX = pointX - mTriangleRadius - LINE_SIZE / 4.0f;
                break;
            case BOTTOM:
                pointX = pointX + mTriangleRadius + LINE_SIZE / 4.0f;
                break;
        }
        return pointX;
    }

    /**
     * Same scheme as the x offset, on the other axis. A horizontal segment moves the origin one
     * radius plus a quarter line width off the line: RIGHT gives y - 11 and LEFT gives y + 11 with
     * radius 10 and LINE_SIZE 4. On a vertical segment, y moves one radius against the direction
     * of travel when the next step turns horizontal.
     */
    private float formatTrianglePointY(float pointY, FlowDirection curFlowDirection, FlowDirection nextFlowDirection) {
        // 转换
        if (curFlowDirection == null) {
            curFlowDirection = FlowDirection.NONE;
        }
        // 转换
        if (nextFlowDirection == null) {
            nextFlowDirection = FlowDirection.NONE;
        }

        switch (curFlowDirection) {
            case LEFT:
                pointY = pointY + mTriangleRadius + LINE_SIZE / 4.0f;
                break;
            case RIGHT:
                pointY = pointY - mTriangleRadius - LINE_SIZE / 4.0f;
                break;
            case TOP:
                switch (nextFlowDirection) {
                    case LEFT:
                        pointY += mTriangleRadius;
                        break;
                    case RIGHT:
                        pointY += mTriangleRadius;
                        break;
                }
                break;
            case BOTTOM:
                switch (nextFlowDirection) {
                    case LEFT:
                        pointY -= mTriangleRadius;
                        break;
                    case RIGHT:
                        pointY -= mTriangleRadius;
                        break;
                }
                break;
        }
        return pointY;
    }


    /**
     * Scans the item's consecutive point pairs and returns the direction of the first one whose
     * bounding box contains the position. A bend point lies in two segments, and the earlier one
     * wins. For example, (250,80) on item 0 matches (100,80) to (250,80), which gives RIGHT. An
     * unknown index or a position matching no segment gives NONE.
     */
    private FlowDirection formatTriangleFlowDirection(int index, float[] triangleTangent) {
        FlowDirection result = FlowDirection.NONE;
        if (mPointFList == null || mPointFList.size() <= index) {
            return result;
        }
        List<PointF> hasList = mPointFList.get(index);
        PointF fromPointF;
        PointF toPointF;
        for (int i = 0; i < hasList.size() - 1; i++) {
            fromPointF = hasList.get(i);
            toPointF = hasList.get(i + 1);
            // Both axes are tested because the segments are axis-aligned. On the fixed axis, the
            // position must equal the segment's coordinate exactly.
            if (isInInterval(triangleTangent[0], fromPointF.x, toPointF.x) && isInInterval(triangleTangent[1], fromPointF.y, toPointF.y)) {
                result = parseFlowDirection(fromPointF, toPointF);
                break;
            }
        }
        return result;
    }

    /**
     * Checks x first, so any segment with a horizontal change counts as LEFT or RIGHT even if y
     * also changes. Identical points give NONE.
     */
    private FlowDirection parseFlowDirection(PointF fromPointF, PointF toPointF) {
        FlowDirection result = FlowDirection.NONE;
        if (fromPointF == null || toPointF == null) {
            return result;
        }
        // X 优先，X 相同时看 Y
        if (fromPointF.x > toPointF.x) {
            result = FlowDirection.LEFT;
        } else if (fromPointF.x < toPointF.x) {
            result = FlowDirection.RIGHT;
        } else if (fromPointF.y > toPointF.y) {
            result = FlowDirection.TOP;
        } else if (fromPointF.y < toPointF.y) {
            result = FlowDirection.BOTTOM;
        }
        return result;
    }

    // 三角图片朝向转到当前流向所需的旋转角度
    private int parseTriangleRotateDegrees(FlowDirection curFlowDirection) {
        // 赋默认值
        if (mTriangleDirection == null || mTriangleDirection == FlowDirection.NONE) {
            // Writes the default back into the field, so a null or NONE direction passed to
            // updateTriangleBitmap becomes RIGHT permanently.
            mTriangleDirection = FlowDirection.RIGHT;
        }

        if (mTriangleDirection == curFlowDirection) {
            return 0;
        }
        // Angles are clockwise on screen, since canvas y grows downward. A RIGHT-pointing image
        // turned 90 points down (BOTTOM) and turned 270 points up (TOP). A current direction of
        // NONE matches no branch and returns 0.
        int result = 0;
        switch (mTriangleDirection) {
            case LEFT:
                if (FlowDirection.LEFT == curFlowDirection) {
                    result = 0;
                } else if (FlowDirection.RIGHT == curFlowDirection) {
                    result = 180;
                } else if (FlowDirection.TOP == curFlowDirection) {
                    result = 90;
                } else if (FlowDirection.BOTTOM == curFlowDirection) {
                    result = 270;
                }
                break;
            case RIGHT:
                if (FlowDirection.RIGHT == curFlowDirection) {
                    result = 0;
                } else if (FlowDirection.LEFT == curFlowDirection) {
                    result = 180;
                } else if (FlowDirection.TOP == curFlowDirection) {
                    result = 270;
                } else if (FlowDirection.BOTTOM == curFlowDirection) {
                    result = 90;
                }
                break;
            case TOP:
                if (FlowDirection.TOP == curFlowDirection) {
                    result = 0;
                } else if (FlowDirection.BOTTOM == curFlowDirection) {
                    result = 180;
                } else if (FlowDirection.LEFT == curFlowDirection) {
                    result = 270;
                } else if (FlowDirection.RIGHT == curFlowDirection) {
                    result = 90;
                }
                break;
            case BOTTOM:
                if (FlowDirection.BOTTOM == curFlowDirection) {
                    result = 0;
                } else if (FlowDirection.TOP == curFlowDirection) {
                    result = 180;
                } else if (FlowDirection.RIGHT == curFlowDirection) {
                    result = 270;
                } else if (FlowDirection.LEFT == curFlowDirection) {
                    result = 90;
                }
                break;
        }
        return result;
    }

    /**
     * Order sets what covers what: icons, paths and text first, then the triangles above the
     * paths, then the center image last, above everything else. The center image is drawn only
     * once a non-empty list has been supplied.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 八方位
        drawLeftTop(canvas);
        drawCenterTop(canvas);
        drawRightTop(canvas);
        drawLeftCenter(canvas);
        drawRightCenter(canvas);
        drawLeftBottom(canvas);
        drawCenterBottom(canvas);
        drawRightBottom(canvas);

        // 三角
        drawTriangle(canvas);

        // 主图
        if (mFlowItemEntities != null && !mFlowItemEntities.isEmpty()) {
            canvas.drawBitmap(mCenterBitmap, mWidth / 2.0f - mCenterImageWidth / 2.0f, mHeight / 2.0f - mCenterImageHeight / 2.0f, mImagePaint);
        }
    }

    /**
     * The icon's right edge is at mPTL1.x and it is centered vertically on the top icon row. Value
     * and label text are centered on the icon's horizontal center, one and two line heights below
     * the top padding edge. The left clamp keeps wide text from starting before the left padding.
     */
    private void drawLeftTop(Canvas canvas) {
        if (checkItemIsCanShow(0)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 0 && mBitmaps[0] != null) {
                canvas.drawBitmap(mBitmaps[0], mPTL1.x - mImageWidth, mPTL1.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 0 && mPaths[0] != null) {
                canvas.drawPath(mPaths[0], mPathPaints[0]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(0).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(0).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPTL0.x - mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPTL0.y + TEXT_LINE_HEIGHT;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPTL0.x - mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPTL0.y + 2.0f * TEXT_LINE_HEIGHT;

            valueTextX = Math.max(valueTextX, getPaddingLeft());
            labelTextX = Math.max(labelTextX, getPaddingLeft());

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * The texts are centered on the view's horizontal center with no clamp, because this column
     * has room on both sides.
     */
    private void drawCenterTop(Canvas canvas) {
        if (checkItemIsCanShow(1)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 1 && mBitmaps[1] != null) {
                canvas.drawBitmap(mBitmaps[1], mTCenterP.x - mImageWidth / 2.0f, mTCenterP.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 1 && mPaths[1] != null) {
                canvas.drawPath(mPaths[1], mPathPaints[1]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(1).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(1).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mTCenter.x - valueTextWidth / 2.0f;
            float valueTextY = mTCenter.y + TEXT_LINE_HEIGHT;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mTCenter.x - labelTextWidth / 2.0f;
            float labelTextY = mTCenter.y + 2.0f * TEXT_LINE_HEIGHT;

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);

        }
    }

    /**
     * The icon's left edge is at mPTR1.x. The text is centered on the icon and then capped so it
     * ends no later than the right padding edge.
     */
    private void drawRightTop(Canvas canvas) {
        if (checkItemIsCanShow(2)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 2 && mBitmaps[2] != null) {
                canvas.drawBitmap(mBitmaps[2], mPTR1.x, mPTR1.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 2 && mPaths[2] != null) {
                canvas.drawPath(mPaths[2], mPathPaints[2]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(2).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(2).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPTR0.x + mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPTR0.y + TEXT_LINE_HEIGHT;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPTR0.x + mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPTR0.y + 2.0f * TEXT_LINE_HEIGHT;

            // Caps the start x at mWidth minus the right padding minus the text width, so wide
            // right-column text is pulled left.
            valueTextX = Math.min(valueTextX, mWidth - getPaddingRight() - valueTextWidth);
            labelTextX = Math.min(labelTextX, mWidth - getPaddingRight() - labelTextWidth);

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);

        }
    }

    /**
     * The icon's top is half the center image's height above centerY, not half an icon height. The
     * text starts from the lower bend row: the label one line height below it and the value two
     * below, the reverse of the top row's order.
     */
    private void drawLeftCenter(Canvas canvas) {
        if (checkItemIsCanShow(3)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 3 && mBitmaps[3] != null) {
                canvas.drawBitmap(mBitmaps[3], mLCenter.x - mImageWidth, mLCenter.y - mCenterImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 3 && mPaths[3] != null) {
                canvas.drawPath(mPaths[3], mPathPaints[3]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(3).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(3).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPBL2.x - mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPBL2.y + 2.0f * TEXT_LINE_HEIGHT;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPBL2.x - mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPBL2.y + TEXT_LINE_HEIGHT;

            valueTextX = Math.max(valueTextX, getPaddingLeft());
            labelTextX = Math.max(labelTextX, getPaddingLeft());

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * This mirrors the left-center item. The text is capped at the right padding edge instead of
     * the left.
     */
    private void drawRightCenter(Canvas canvas) {
        if (checkItemIsCanShow(4)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 4 && mBitmaps[4] != null) {
                canvas.drawBitmap(mBitmaps[4], mRCenter.x, mRCenter.y - mCenterImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 4 && mPaths[4] != null) {
                canvas.drawPath(mPaths[4], mPathPaints[4]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(4).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(4).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPBR2.x + mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPBR2.y + 2.0f * TEXT_LINE_HEIGHT;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPBR2.x + mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPBR2.y + TEXT_LINE_HEIGHT;

            valueTextX = Math.min(valueTextX, mWidth - getPaddingRight() - valueTextWidth);
            labelTextX = Math.min(labelTextX, mWidth - getPaddingRight() - labelTextWidth);

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * The value's baseline sits on the bottom padding edge, with the label one line height above
     * it. The text is clamped to the left padding.
     */
    private void drawLeftBottom(Canvas canvas) {
        if (checkItemIsCanShow(5)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 5 && mBitmaps[5] != null) {
                canvas.drawBitmap(mBitmaps[5], mPBL1.x - mImageWidth, mPBL1.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 5 && mPaths[5] != null) {
                canvas.drawPath(mPaths[5], mPathPaints[5]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(5).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(5).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPBL0.x - mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPBL0.y;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPBL0.x - mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPBL0.y - TEXT_LINE_HEIGHT;

            valueTextX = Math.max(valueTextX, getPaddingLeft());
            labelTextX = Math.max(labelTextX, getPaddingLeft());

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * The value's baseline is on the bottom padding edge, with the label one line above. Both are
     * centered on the view's horizontal center.
     */
    private void drawCenterBottom(Canvas canvas) {
        if (checkItemIsCanShow(6)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 6 && mBitmaps[6] != null) {
                canvas.drawBitmap(mBitmaps[6], mBCenterP.x - mImageWidth / 2.0f, mBCenterP.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 6 && mPaths[6] != null) {
                canvas.drawPath(mPaths[6], mPathPaints[6]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(6).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(6).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mBCenter.x - valueTextWidth / 2.0f;
            float valueTextY = mBCenter.y;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mBCenter.x - labelTextWidth / 2.0f;
            float labelTextY = mBCenter.y - TEXT_LINE_HEIGHT;

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * The value's baseline is on the bottom padding edge, with the label one line above. Both are
     * centered on the right icon column and capped at the right padding edge.
     */
    private void drawRightBottom(Canvas canvas) {
        if (checkItemIsCanShow(7)) {
            // bitmaps
            if (mBitmaps != null && mBitmaps.length > 7 && mBitmaps[7] != null) {
                canvas.drawBitmap(mBitmaps[7], mPBR1.x, mPBR1.y - mImageHeight / 2.0f, mImagePaint);
            }

            // path
            if (mPaths != null && mPaths.length > 7 && mPaths[7] != null) {
                canvas.drawPath(mPaths[7], mPathPaints[7]);
            }

            // text
            String valueText = StringUtils.formatStr(mFlowItemEntities.get(7).getValueStr());
            String labelText = StringUtils.formatStr(mFlowItemEntities.get(7).getLabel());

            // valueText
            float valueTextWidth = mValuePaint.measureText(valueText);
            float valueTextX = mPBR0.x + mImageWidth / 2.0f - valueTextWidth / 2.0f;
            float valueTextY = mPBR0.y;
            // labelText
            float labelTextWidth = mLabelPaint.measureText(labelText);
            float labelTextX = mPBR0.x + mImageWidth / 2.0f - labelTextWidth / 2.0f;
            float labelTextY = mPBR0.y - TEXT_LINE_HEIGHT;

            valueTextX = Math.min(valueTextX, mWidth - getPaddingRight() - valueTextWidth);
            labelTextX = Math.min(labelTextX, mWidth - getPaddingRight() - labelTextWidth);

            canvas.drawText(valueText, valueTextX, valueTextY, mValuePaint);
            canvas.drawText(labelText, labelTextX, labelTextY, mLabelPaint);
        }
    }

    /**
     * Every flowing item uses the same mCurIndex, so all triangles move in step. mCurIndex reaches
     * TOTAL_STEP once per cycle, and no triangle is drawn on that frame.
     */
    private void drawTriangle(Canvas canvas) {
        if (mTriangleMatrices != null && mTriangleMatrices.length > 0) {
            for (int i = 0; i < mTriangleMatrices.length; i++) {
                Matrix[] matrices = mTriangleMatrices[i];
                if (checkItemIsCanFlow(i) && matrices != null && matrices.length > 0 && mCurIndex < matrices.length) {
                    canvas.drawBitmap(mTriangleBitmap, matrices[mCurIndex], mImagePaint);
                }
            }
        }
    }

    // p 是否位于 p0 与 p1 之间（含端点）
    private boolean isInInterval(float p, float p0, float p1) {
        // Accepts either bound order, so segments work in both directions. Both endpoints count as
        // inside.
        return (p >= p0 && p <= p1) || (p >= p1 && p <= p0);
    }

    /**
     * Assigned in init, and passed back to postDelayed on every run so the same instance keeps
     * rescheduling itself.
     */
    private UpdateRunnable mUpdateRunnable;

    public class UpdateRunnable implements Runnable {
        @Override
        public void run() {
            // With no items there is nothing to animate, so it keeps polling at the same interval
            // without invalidating.
            if (mFlowItemEntities == null || mFlowItemEntities.isEmpty()) {
                postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
                return;
            }

            postInvalidate(0, 0, mWidth, mHeight);
            // With TOTAL_STEP 25 the index runs 0, 1, …, 25, then back to 0. That is 26 ticks per
            // cycle, or 2080 ms at the default 80 ms interval.
            if (mCurIndex < TOTAL_STEP) {
                mCurIndex++;
            } else {
                mCurIndex = 0;
            }

            postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
        }
    }
}
