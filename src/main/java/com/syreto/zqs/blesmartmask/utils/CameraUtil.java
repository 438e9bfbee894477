/*
 * Shows a bottom-anchored chooser dialog, then starts either the system camera or the gallery
 * picker, from an Activity or a Fragment. The camera, gallery and optional course buttons all
 * report to one listener that the caller supplies. A camera launch creates a JPEG file named by
 * timestamp under DCIM/<app name> and stores it in tempFile. It returns that file so the caller
 * can read the photo when CAMERA_REQUEST_CODE comes back; a picker launch comes back with
 * IMAGE_REQUEST_CODE. Static helpers load a bitmap from a URL or a content Uri, shrink it by
 * sampling and JPEG quality, ask the media scanner to index saved photos, or write a bitmap to a
 * fixed file.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.donkingliang.imageselector.utils.StringUtils;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.custom.MediaScanner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class CameraUtil
{
	/**
	 * A new dialog is built on each getCameraDialog call and returned, so the caller holds the
	 * instance it must dismiss.
	 */
	private Dialog mCameraDialog;
	private LinearLayout root;
	/**
	 * Only the latest capture target is kept, because each useCamera or useFragmentCamera call
	 * overwrites it.
	 */
	private File tempFile;
	
	/**
	 * 打开对话框选择获取图片方式
	 * @param activity
	 * @param layoutid
	 * @return
	 */
	public Dialog getCameraDialog(Activity activity, View.OnClickListener listener,
							  int layoutid, int mCourseMode) {
		mCameraDialog = new Dialog(activity, R.style.my_dialog);
		mCameraDialog.setCanceledOnTouchOutside(true);
		// The layout root must be a LinearLayout, or the cast throws ClassCastException. The
		// layout must contain btn_open_camera, btn_choose_img and btn_start_Course, or
		// findViewById returns null.
		root = (LinearLayout) LayoutInflater.from(activity).inflate(layoutid, null);
		//设置打开相机和相册（按钮）的监听器
		root.findViewById(R.id.btn_open_camera).setOnClickListener(listener);
		root.findViewById(R.id.btn_choose_img).setOnClickListener(listener);
		// Mode 0 wires the course button to the same listener as the other two, so that listener
		// must tell the buttons apart by view id. Any other mode hides the course button.
		if (mCourseMode == 0)
			root.findViewById(R.id.btn_start_Course).setOnClickListener(listener);
		else
			root.findViewById(R.id.btn_start_Course).setVisibility(View.GONE);

		//设置Dialog展示View
		mCameraDialog.setContentView(root);

		Window dialogWindow = mCameraDialog.getWindow();
		//设置Dialog显示的位置
		dialogWindow.setGravity(Gravity.BOTTOM);
		//设置Dialog出现和消失动画
		dialogWindow.setWindowAnimations(R.style.dialogstyle);

		//获取对话框当前的参数
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置的X坐标
		lp.y = -20; // 新位置的Y坐标
		// Setting the width to the screen width in pixels makes the sheet span the whole screen,
		// while the height wraps its content.
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 9.0f;
		root.measure(0, 0);
		dialogWindow.setAttributes(lp);
		//返回Dialog
		mCameraDialog.show();
		return mCameraDialog;
	}
	
	
	/**
	 * 从相机中获取图片
	 * 1:前置，0：后置
	 * @param fromType
	 * @return
	 */
	public File useCamera(Activity activity, int fromType)
	{
		// The folder is the external storage root + "/DCIM/" + the app_name string. mkdirs creates
		// any missing parents, and its result is not checked.
		File tempFilePath = new File(Environment.getExternalStorageDirectory().getPath()+"/"+
				Environment.DIRECTORY_DCIM +
				"/"+activity.getResources().getString(R.string.app_name));
		if (!tempFilePath.exists())
			tempFilePath.mkdirs();
		
		// The file is named from the current milliseconds, so a call at millis 1234567 targets
		// 1234567.jpg. Two calls within the same millisecond would pick the same name.
		tempFile = new File(tempFilePath, System.currentTimeMillis()+".jpg");
		
		//跳转到相机Activity（MediaStore.ACTION_IMAGE_CAPTURE = android.media.action.IMAGE_CAPTURE）
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Only fromType 1 adds the front-camera extra. Any other value sends no extra, and the
		// camera app uses its default lens.
		if (fromType == 1) {
            openCameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
		if (Build.VERSION.SDK_INT >= 24) {
			openCameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Uri photoUri = FileProvider.getUriForFile(
					activity,
					StringUtils.getFileProvider(activity.getApplication()),
					tempFile);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			Timber.e("CameraUtil  dasd", photoUri.toString());
		}else{
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		
		//CAMERA_IMG
		activity.startActivityForResult(openCameraIntent, Constants.CAMERA_REQUEST_CODE);
		// The file is returned while still empty; it holds the photo only after the camera
		// activity reports success.
		return tempFile;
	}

	/**
	 * 从相机中获取图片
	 * 1:前置，0：后置
	 * @param fromType
	 * @return
	 */
	public File useFragmentCamera(Fragment fragment, int fromType)
	{
		// Builds the same target as useCamera, but starts the camera from the fragment, so the
		// result reaches the fragment's onActivityResult.
		File tempFilePath = new File(Environment.getExternalStorageDirectory().getPath()+"/"+
				Environment.DIRECTORY_DCIM +
				"/"+fragment.getResources().getString(R.string.app_name));
		if (!tempFilePath.exists())
			tempFilePath.mkdirs();

		tempFile = new File(tempFilePath, System.currentTimeMillis()+".jpg");

		//跳转到相机Activity（MediaStore.ACTION_IMAGE_CAPTURE = android.media.action.IMAGE_CAPTURE）
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (fromType == 1) {
			openCameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		}
		if (Build.VERSION.SDK_INT >= 24) {
			openCameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Needs the fragment to be attached, since getActivity returns null when it is
			// detached.
			Uri photoUri = FileProvider.getUriForFile(
					fragment.getActivity(),
					StringUtils.getFileProvider(fragment.getContext()),
					tempFile);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			Timber.e("CameraUtil  dasd", photoUri.toString());
		}else{
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}

		//CAMERA_IMG
		fragment.startActivityForResult(openCameraIntent, Constants.CAMERA_REQUEST_CODE);
		return tempFile;
	}


	/**
	 * android 拍照完成后刷新相册方法
	 * @param mContext
	 * @param mFileName 注意文件路径必须完整：fileName=/NFCBand/IMG2018.jpg
	 */
	public static void flushPciture(Context mContext, String mFileName) {
		// This overload asks MediaScanner to scan the given path with the MIME type looked up for
		// the "jpg" extension.
		MediaScanner mediaScanner = new MediaScanner(mContext);
		String[] mFilePaths = new String[]{mFileName};
		Timber.e("CameraUtil  ==170=====" + mFilePaths);
		String[] mFileTypes = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")};
		mediaScanner.scanFiles(mFilePaths, mFileTypes);
	}

	/**
	 * 用于拍照后刷新相册
	 *
	 * @param mContext
	 * @param file
	 */
	public static void flushPciture(Context mContext, File file) {
		// This overload sends the media-scanner broadcast with a file Uri instead of using
		// MediaScanner.
		Uri localUri = Uri.fromFile(file);
		Intent localIntent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
		mContext.sendBroadcast(localIntent);
	}
	


	/**
	 * 选择相册图片
	 * @param activity
	 */
	public void usePicture(Activity activity) {
		// The picker returns a content Uri in the result Intent's data, which getBitmapFormUri can
		// read.
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    pickImageIntent.setType("image/*");
		//CHOOSE_IMG
	    activity.startActivityForResult(pickImageIntent, Constants.IMAGE_REQUEST_CODE);
	}

	/**
	 * 选择相册图片
	 * @param activity
	 */
	public void useFragmentPicture(Fragment fragment) {
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickImageIntent.setType("image/*");
		//CHOOSE_IMG
		fragment.startActivityForResult(pickImageIntent, Constants.IMAGE_REQUEST_CODE);
	}
	
	/**
     * 加载网络图片
     * @param url
     * @return
     */
    public static Bitmap returnBitMap(String url){
        // Does a blocking HTTP request on the calling thread, so it cannot run on the main thread.
        // Returns null on any IOException (MalformedURLException included) or when the stream does
        // not decode.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        
        try {
            myFileUrl = new URL(url);
            
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            Timber.e("CameraUtil  xkbitmapIO = "+bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Timber.e("CameraUtil  xkbitmapRuntrn = "+bitmap);
        return bitmap;
    }
    
    
    /**
     *  返回读取到的bitmap对象
     * @param activity
     * @param uri
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws FileNotFoundException, IOException {
    	// The Uri is opened twice, because the bounds-only pass consumes the first stream.
    	Bitmap bitmap = null;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;//只获取图片的大小信息，而不是将整张图片载入在内存中，避免内存溢出
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the bounds pass could not parse an image, so null is returned before
        // any real decode.
        if ((originalWidth == -1) || (originalHeight == -1))
        	return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
       //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Example: a 3000x2000 landscape image gives be = (int)(3000/480) = 6, and a 1080x1920
        // portrait gives (int)(1920/800) = 2. A square image matches neither branch and keeps 1.
        // BitmapFactory rounds inSampleSize down to a power of two, so 6 decodes as 4.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
        	be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
        	be = (int) (originalHeight / hh);
        }
        // Both branches only run when the side is above 480 or 800, so be is already at least 1;
        // this line is only a clamp.
        if (be <= 0)
        	be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置采样率
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = activity.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        
        // The sampled bitmap still goes through JPEG quality reduction toward about 100 KB.
        return compressImage(bitmap);//再进行质量压缩
    }
    
	/**
	 * 质量压缩方法
	 * 
	 * @param bmp
	 * @return
	 */
    public static Bitmap compressImage(Bitmap bmp) {		
    	// Re-encodes as JPEG until the result is at most 100 KB by integer KB, so up to 102399
    	// bytes passes. The first loop pass repeats quality 100, then it tries 90, 80 and so on
    	// down to 0, whose result is kept even when still larger. Pixel size stays the same, and
    	// any alpha channel is lost.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中
    	int options = 100;
    	while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
 		    // 重置baos即让下一次的写入覆盖之前的内容
    		baos.reset();
    		// 按当前质量重新压缩，每次降低10
    		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
    		options -= 10;
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
    	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		return BitmapFactory.decodeStream(isBm, null, null);
    }
    
    
    /**
	 * 保存图片文件
	 * 
	 * @param bm
	 * 
	 */
    public static void saveImage(Bitmap bm) {
		// Always writes aaa.jpg in the root of external storage, overwriting the previous copy. An
		// IOException is only printed, never passed to the caller; the file is closed either way.
		File tempFilePath = new File(Environment.getExternalStorageDirectory().getPath());
		if (!tempFilePath.exists())	//判断文件夹是否存在
			tempFilePath.mkdir();	//不存在就新建一个
		File myCaptureFile = new File(tempFilePath, "aaa.jpg");
		
		try (FileOutputStream out = new FileOutputStream(myCaptureFile)) {//新建可写文件
			// Writes at quality 100 with no resizing.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);//设置压缩选项
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
