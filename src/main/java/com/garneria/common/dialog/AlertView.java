/*
 * Builds a rounded white vertical card for a dialog: a title, a 1 px line, centered content text,
 * another line, then a row of two equal-width text buttons split by a 1 px vertical line. setTitle
 * and setContent replace the text. The two listener setters either label and wire a button, or,
 * given empty text, hide it and give the other button the whole row. Builder makes the card and
 * shows a non-cancelable AlertDialog at once, then puts the card into the dialog window at a width
 * in dp. Its button clicks run the caller's listener and then close the dialog while autoDismiss
 * is true.
 */
package com.garneria.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneria.common.utils.DisplayUtil;

/**
 * <h1>类名：</h1>
 * <br> AlertView
 * <h1>功能：</h1>
 * <br> 提示框显示布局
 */
public class AlertView extends LinearLayout {
    /**
     * Colors for title text, content text, button text and the divider lines, in that order; all
     * the views below take their colors from these.
     */
    public static final int COLOR_TITLE = Color.parseColor("#333333");
    public static final int COLOR_CONTENT = Color.parseColor("#666666");
    public static final int COLOR_BUTTON = Color.parseColor("#7090fc");
    public static final int COLOR_LINE = Color.parseColor("#dadada");
    /**
     * Assigned once in the constructor; setTitle and setContent only change their text.
     */
    private final TextView tv_topCenterTitle, tv_content;
    /**
     * Each button has weight 1 out of the row's weightSum of 2, so it takes half the row until the
     * other button is hidden.
     */
    private final TextView btLeft, btRight;

    public AlertView(Context context) {
        super(context);
        // Base spacing unit: 5dp converted to pixels by DisplayUtil. The corner radius, paddings,
        // line spacing and dp10 below all derive from it.
        int dp5 = DisplayUtil.dip2px(context, 5);

        // Background shape for the whole card; only its corners are rounded, by dp5 pixels.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.WHITE);//背景色
        gd.setCornerRadius(dp5);//圆角
        setBackgroundDrawable(gd);

        setOrientation(LinearLayout.VERTICAL);

        // 标题
        tv_topCenterTitle = new TextView(context);
        // Bold comes from the paint's fake-bold flag, so no bold typeface is needed.
        tv_topCenterTitle.getPaint().setFakeBoldText(true);
        tv_topCenterTitle.setTextColor(COLOR_TITLE);
        // TextView.setTextSize(float) takes scaled pixels (sp), so the title's size follows the
        // user's font scale.
        tv_topCenterTitle.setTextSize(20);
        // Default title text, shown until setTitle replaces it.
        tv_topCenterTitle.setText("温馨提示");
        tv_topCenterTitle.setPadding(0, dp5 , 0, dp5);
        // Width wraps the text and gravity centers it, so the title sits in the middle of the
        // vertical layout rather than filling it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv_topCenterTitle.setLayoutParams(lp);
        addView(tv_topCenterTitle);

        // 标题内容分割线
        View viewLine1 = new View(context);
        viewLine1.setBackgroundColor(COLOR_LINE);
        // Height 1 is raw pixels, not dp, so the line stays one pixel thick on every screen
        // density.
        viewLine1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(viewLine1);

        // 中间内容
        tv_content = new TextView(context);
        tv_content.setTextColor(COLOR_CONTENT);
        tv_content.setTextSize(16);
        // Keeps a short message from shrinking the card; 80 dp goes through the same dp-to-pixel
        // conversion as dp5.
        tv_content.setMinHeight(DisplayUtil.dip2px(context, 80));
        tv_content.setPadding(dp5, dp5, dp5, dp5);
        // Adds dp5 pixels between lines; a multiplier of 1f keeps the normal line height.
        tv_content.setLineSpacing(dp5, 1f);
        // Centers the text both ways inside the minimum-height box, so one short line sits in the
        // middle of the 80 dp area.
        tv_content.setGravity(Gravity.CENTER);
        // Default content text, replaced by setContent.
        tv_content.setText("中间提示内容，可能有点长");
        tv_content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tv_content);

        // 内容按钮分隔线
        View viewLine = new View(context);
        viewLine.setBackgroundColor(COLOR_LINE);
        viewLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(viewLine);

        // Computed from the pixel value, so it is exactly twice dp5: if dp5 comes out as 10 px,
        // dp10 is 20 px.
        int dp10 = 2 * dp5;

        // 按钮操作
        LinearLayout llButton = new LinearLayout(context);
        llButton.setOrientation(LinearLayout.HORIZONTAL);
        // The two buttons have weight 1 each and the vertical line has none. So with both buttons
        // visible each gets half of the space left after the 1 px line. When one button is hidden,
        // the other's weight goes to 2 and it fills the row.
        llButton.setWeightSum(2);
        llButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 取消
        btLeft = new TextView(context);
        btLeft.setGravity(Gravity.CENTER);
        btLeft.setPadding(0, dp10, 0, dp10);
        btLeft.setTextColor(COLOR_BUTTON);
        btLeft.setTextSize(16);
        btLeft.setText("取消");
        // Width 0 together with weight 1 lets the weight alone decide the button's width.
        LayoutParams lpLeft = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpLeft.weight = 1f;
        btLeft.setLayoutParams(lpLeft);
        llButton.addView(btLeft);

        // 按钮分隔线
        View viewVerticalLine = new View(context);
        viewVerticalLine.setBackgroundColor(COLOR_LINE);
        // One pixel wide and as tall as the row; the dp5 top and bottom margins make the line stop
        // short of the row's edges.
        LayoutParams lpVer = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        lpVer.setMargins(0, dp5, 0, dp5);
        viewVerticalLine.setLayoutParams(lpVer);
        llButton.addView(viewVerticalLine);

        // 确定
        btRight = new TextView(context);
        btRight.setGravity(Gravity.CENTER);
        btRight.setPadding(0, dp10, 0, dp10);
        btRight.setTextColor(COLOR_BUTTON);
        btRight.setTextSize(14);
        btRight.setText("确定");
        LayoutParams lpRight = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpRight.weight = 1f;
        btRight.setLayoutParams(lpRight);
        llButton.addView(btRight);

        // The button row is added last, so the children run top to bottom as title, line, content,
        // line, buttons.
        addView(llButton);
    }

    /**
     * <h1>功能：</h1>
     * <ul>设置标题内容</ul>
     * <h1>参数：</h1>
     * <ul>
     *
     * @param title title[标题内容]
     *              </ul>
     */
    public void setTitle(String title) {
        tv_topCenterTitle.setText(title);
    }

    /**
     * <h1>功能：</h1>
     * <ul>设置中间内容</ul>
     * <h1>参数：</h1>
     * <ul>
     *
     * @param content content[内容]
     *                </ul>
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either hides the left button and ignores
     * the listener. The right button's weight is then raised to 2, so it spans the row. Otherwise
     * the text and listener are set and the visibility is left as it is.
     */
    public void setLeftOnclickListener(String desc, OnClickListener ocll) {
        if (TextUtils.isEmpty(desc)) {
            btLeft.setVisibility(View.GONE);

            // The cast holds because the constructor gave btRight a LinearLayout.LayoutParams.
            // Passing the edited params back through setLayoutParams asks for a new layout pass,
            // so the new weight takes effect.
            LinearLayout.LayoutParams lp = (LayoutParams) btRight.getLayoutParams();
            lp.weight = 2;
            btRight.setLayoutParams(lp);
        } else {
            btLeft.setText(desc);
            btLeft.setOnClickListener(ocll);
        }
    }

    /**
     * Mirror of setLeftOnclickListener: empty or null text hides the right button and widens the
     * left one to weight 2.
     */
    public void setRightOnclickListener(String desc, OnClickListener ocll) {
        if (TextUtils.isEmpty(desc)) {
            btRight.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LayoutParams) btLeft.getLayoutParams();
            lp.weight = 2;
            btLeft.setLayoutParams(lp);
        } else {
            btRight.setText(desc);
            btRight.setOnClickListener(ocll);
        }
    }

    /**
     * Holds one AlertView and the AlertDialog showing it. Each setter forwards to the view and
     * returns this for chaining. Button clicks are routed through dismiss(listener, view).
     */
    public static class Builder {
        private AlertView alertView;
        /**
         * True by default, so a button click closes the dialog right after the caller's listener
         * runs; setCancelable changes it.
         */
        private boolean autoDismiss = true;
        /**
         * Set to null after a dismissal, so later dismiss calls and button clicks do not close it
         * a second time.
         */
        private AlertDialog alertDialog;
        /**
         * Kept in fields because the click wrappers read them at click time; calling a listener
         * setter again swaps the listener.
         */
        private OnClickListener leftOcll, rightOcll;

        public Builder(Context context) {
            // Default dialog width of 280, treated as dp by the other constructor.
            this(context, 280);
        }

        public Builder(Context context, float width) {
            alertView = new AlertView(context);
            // show() is called here, so the dialog is on screen before any setter runs.
            // setCancelable(false) means the back key and outside touches do not close it; only
            // dismiss does.
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).show();

            // Setting the window content is only done when a window exists; with a null window the
            // card is built but never put into the dialog.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Replaces the dialog's own content with the card, which has to happen after
                // show().
                window.setContentView(alertView);

                WindowManager.LayoutParams wlp = window.getAttributes();
                // The window width is the given dp value in pixels, e.g. the default 280; the
                // height wraps the card and gravity keeps it centered.
                wlp.width = DisplayUtil.dip2px(context, width);
                wlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;

                // Writes the edited attributes back, which is when the new size and position
                // apply.
                window.setAttributes(wlp);
            }
        }

        /**
         * <h1>功能：</h1>
         * <ul>设置标题内容</ul>
         * <h1>参数：</h1>
         * <ul>
         *
         * @param title title[标题内容]
         *              </ul>
         * @return Builder
         */
        public Builder setTitle(String title) {
            alertView.setTitle(title);
            return this;
        }

        /**
         * <h1>功能：</h1>
         * <ul>设置中间内容</ul>
         * <h1>参数：</h1>
         * <ul>
         *
         * @param content content[内容]
         *                </ul>
         * @return Builder
         */
        public Builder setContent(String content) {
            alertView.setContent(content);
            return this;
        }

        /**
         * <h1>功能：</h1>
         * <ul>点击按钮后是否自动关闭</ul>
         * <h1>参数：</h1>
         * <ul>
         *
         * @param cancelable cancelable[是否自动关闭]
         *                   </ul>
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            // Only controls closing after a button click; the dialog stays non-cancelable from the
            // constructor whatever is passed here.
            this.autoDismiss = cancelable;
            return this;
        }

        /**
         * Runs the caller's listener first, so it can still use the dialog. Then the dialog closes
         * if autoDismiss is on and it is still open. A null listener just closes the dialog.
         */
        private void dismiss(OnClickListener ocll, View v) {
            if (ocll != null) {
                ocll.onClick(v);
            }
            if (alertDialog != null && autoDismiss) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }

        /**
         * Closes the dialog whatever autoDismiss says; calls after the first do nothing.
         */
        public void dismiss() {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }

        /**
         * Stores the listener and gives the view a wrapper that calls dismiss(leftOcll, v). With
         * empty text the view hides the button, so the wrapper is never attached.
         */
        public Builder setLeftOnclickListener(String desc, OnClickListener ocll) {
            this.leftOcll = ocll;
            alertView.setLeftOnclickListener(desc, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(leftOcll, v);
                }
            });
            return this;
        }

        /**
         * Same as the left setter, for the right button and rightOcll.
         */
        public Builder setRightOnclickListener(String desc, OnClickListener ocll) {
            this.rightOcll = ocll;
            alertView.setRightOnclickListener(desc, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(rightOcll, v);
                }
            });
            return this;
        }

        public void show() {

        }
    }
}
