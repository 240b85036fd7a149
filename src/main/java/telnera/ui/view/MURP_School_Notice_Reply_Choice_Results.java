/*
 * Draws a bar chart at the width and height given to the constructor. onDraw finds the largest
 * reply count and gives each result row an equal slot of the width. Each bar is scaled against
 * that maximum, with the count written above the bar and the row number below it.
 */
package telnera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 调查/投票结果柱状图：results 每行 [0]=选项值，[1]=回复人数；柱下写选项序号（从1起）
 */
public class MURP_School_Notice_Reply_Choice_Results extends View {
	private final String[][] results;
	private final int width, height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MURP_School_Notice_Reply_Choice_Results(Context context, String[][] results, int width, int height) {
		super(context);
		this.results = results;
		this.width = width;
		this.height = height;
	}

	/**
	 * Counts that are missing or not numbers draw as 0 instead of breaking the draw.
	 */
	private static int count(String[] row) {
		try {
			return Integer.parseInt(row[1].trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (results == null || results.length == 0) {
			return;
		}
		// Starting at 1 keeps the scale defined when every count is 0.
		int max = 1;
		for (String[] row : results) {
			max = Math.max(max, count(row));
		}
		float textSize = 24, slot = (float) width / results.length, top = textSize, bottom = height - textSize - 4;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < results.length; i++) {
			int n = count(results[i]);
			// Bar top: with height 300, bottom is 272 and top is 24, so a count of 5 against a max
			// of 10 puts y at 148.
			float cx = slot * i + slot / 2, y = bottom - (bottom - top) * n / max;
			paint.setColor(Color.rgb(70, 130, 180));
			canvas.drawRect(cx - slot / 4, y, cx + slot / 4, bottom, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(n), cx, y - 4, paint);
			canvas.drawText(String.valueOf(i + 1), cx, height - 4, paint);
		}
	}
}
