/*
 * Alerts the user according to the phone's ringer mode. Every mode it handles vibrates, and normal
 * mode also loops a ringtone, until stopSound and stopShock are called. One MediaPlayer and one
 * Vibrator are kept in fields so the stop methods can end what the start methods began.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.syreto.zqs.blesmartmask.R;

import timber.log.Timber;

public class RingtoneUtil {

	/**
	 * context is assigned only by the one-argument constructor, and setSoundAndShock, soundStart
	 * and shockStart all read it.
	 */
	private static RingtoneUtil instance;

	public static RingtoneUtil getInstance() {
		if (instance == null) {
			instance = new RingtoneUtil();
		}
		return instance;
	}

	private MediaPlayer mMp; // 实例化MediaPlayer对象
	private Vibrator mVibrator; // 震动器
	private Context context;

	public RingtoneUtil() {

	}

	public RingtoneUtil(Context context) {
		this.context = context;
	}

	// 播放声音
	private void soundStart() {
		// A player left looping by an earlier start is stopped and released before create
		// returns a new one.
		stopSound();
		try {
			// create returns null if the player cannot be prepared. The NullPointerException from
			// setLooping is then caught below.
			mMp = MediaPlayer.create(context, R.raw.ringtone);
			Timber.e("RingtoneUtil  ==1=====5555");

			mMp.setLooping(true); // 循环播放提示音
			Timber.e("RingtoneUtil  ==2323232=====5555");
			mMp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据当前铃声模式震动或播放声音
	public void setSoundAndShock() {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 获取铃声模式
		int ringerMode = am.getRingerMode();

		switch (ringerMode) {
		// 静音模式
		case AudioManager.RINGER_MODE_SILENT:
			Timber.e("RingtoneUtil  ==1=====" + ringerMode);
			shockStart();
			break;
		// 震动模式
		case AudioManager.RINGER_MODE_VIBRATE:
			Timber.e("RingtoneUtil  ==3=====" + ringerMode);
			shockStart();
			Timber.e("RingtoneUtil  ==4=====" + ringerMode);
			break;
		// 声音模式
		case AudioManager.RINGER_MODE_NORMAL:
			Timber.e("RingtoneUtil  ==2=====" + ringerMode);
			shockStart();
			soundStart();
			break;
		}
	}

	// 停止声音。
	public void stopSound() {
		if (mMp != null) {
			mMp.stop();
			mMp.release();
		}
		mMp = null;
	}

	// 停止震动
	public void stopShock() {
		if (mVibrator != null) {
			// A one-shot pattern replaces the repeating one before cancel is called. Clearing the
			// field makes the next shockStart fetch the vibrator service again.
			mVibrator.vibrate(new long[] { 0, 1 }, -1);
			mVibrator.cancel();
		}

		mVibrator = null;

	}

	// 启动震动
	private void shockStart() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}

		// 等待1秒、震动1秒，循环重复
		Timber.e("RingtoneUtil  ==1=====6666666");
		mVibrator.vibrate(new long[] { 1000, 1000 }, 0);
	}
}
