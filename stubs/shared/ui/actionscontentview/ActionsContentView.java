/*
 * Stand-in for the third-party sliding actions/content panel view, written from the app's calls.
 * The first child is the actions panel, the second the content panel, which slides aside by the
 * spacing width to show the actions.
 */
package shared.ui.actionscontentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Has no touch handling, whereas the library's view lets a swipe open or close the actions.
 */
public class ActionsContentView extends ViewGroup {

	public interface OnActionsContentListener {
		void onContentStateChanged(ActionsContentView v, boolean isContentShown);
	}

	private int spacingWidth;
	private boolean contentShown = true;
	private OnActionsContentListener listener;

	public ActionsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpacingWidth(int spacingWidth) {
		this.spacingWidth = spacingWidth;
		requestLayout();
	}

	public void setOnActionsContentListener(OnActionsContentListener listener) {
		this.listener = listener;
	}

	public boolean isActionsShown() {
		return !contentShown;
	}

	public boolean isContentShown() {
		return contentShown;
	}

	public void showActions() {
		setContentShown(false);
	}

	public void showContent() {
		setContentShown(true);
	}

	/**
	 * The content jumps on the next layout, without the library's sliding animation.
	 */
	private void setContentShown(boolean shown) {
		if (contentShown == shown)
			return;
		contentShown = shown;
		requestLayout();
		if (listener != null)
			listener.onContentStateChanged(this, shown);
	}

	private int actionsWidth(int width) {
		return Math.max(0, Math.min(spacingWidth, width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(actionsWidth(width), MeasureSpec.EXACTLY), exactHeight);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		View actions = getChildAt(0);
		actions.layout(0, 0, actionsWidth(width), b - t);
		int offset = contentShown ? 0 : actionsWidth(width);
		getChildAt(1).layout(offset, 0, offset + width, b - t);
	}
}
