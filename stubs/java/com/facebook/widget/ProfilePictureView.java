/*
 * Stand-in for the Facebook SDK (ProfilePictureView): a plain view that draws a placeholder picture,
 * a solid circle with the user's initial, and nothing when there is no profile id. No picture is
 * downloaded. Not the real library.
 */
package com.facebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.TestAccount;

import java.io.IOException;
import java.util.Properties;

/**
 * The profile picture of one user, set by id.
 */
public class ProfilePictureView extends View {

	private final Paint m_circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String m_profileId;
	private String m_initial;

	public ProfilePictureView(Context context) {
		this(context, null);
	}

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_circlePaint.setColor(Color.rgb(59, 89, 152));
		m_textPaint.setColor(Color.WHITE);
		m_textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Shows the picture of the user with this id: the initial of the test account's name when the
	 * id is that account's, else the id's first character; null shows nothing.
	 */
	public void setProfileId(String profileId) {
		m_profileId = profileId;
		m_initial = null;
		if (profileId != null && !profileId.isEmpty()) {
			String name = profileId;
			try {
				Properties account = TestAccount.read();
				if (profileId.equals(account.getProperty("id")) && account.getProperty("name") != null) {
					name = account.getProperty("name");
				}
			} catch (IOException e) {
				// Without the account file the id itself gives the initial.
			}
			m_initial = name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_profileId == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(cx, cy, radius, m_circlePaint);
		m_textPaint.setTextSize(radius);
		canvas.drawText(m_initial, cx, cy - (m_textPaint.descent() + m_textPaint.ascent()) / 2, m_textPaint);
	}
}
