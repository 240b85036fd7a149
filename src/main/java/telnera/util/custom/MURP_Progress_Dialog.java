/*
 * A ProgressDialog subclass whose constructor only passes the context through.
 */
package telnera.util.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框：转圈加提示文字，返回键可取消
 */
public class MURP_Progress_Dialog extends ProgressDialog {

	public MURP_Progress_Dialog(Context con) {
		super(con);
	}
}
