/*
 * Shows a small live camera preview in a window over the activity, takes photos and saves them to
 * the shared pictures collection. The camera and the surface holder become ready separately, and
 * whichever of initCamera or surfaceCreated runs second starts the preview. takePhoto needs an
 * open camera, so it works only between initCamera and cameraDestroy.
 */
package com.normeren.daguang.window;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 相机小窗：悬浮在屏幕上显示前置摄像头的实时画面，可拍照保存到相册
 */
public class CameraWindow implements SurfaceHolder.Callback {
    /**
     * Used as the relative path on Android Q and above, and in the saved-photo toast.
     */
    private static final String PHOTO_DIR = Environment.DIRECTORY_PICTURES + "/DaGuang";

    private final Activity activity;
    /**
     * 小窗画面已创建时不为空
     */
    private SurfaceHolder holder;
    /**
     * Null before initCamera and after cameraDestroy.
     */
    private Camera camera;

    public CameraWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在屏幕右上角显示小窗并打开相机
     */
    public void show() {
        // Density converts the dp sizes and offsets below into pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        SurfaceView surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(this);
        // 120 × 160 dp; TYPE_APPLICATION places it over this activity, and FLAG_NOT_FOCUSABLE lets
        // key input keep going to the activity behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                (int) (120 * density), (int) (160 * density),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With TOP|END gravity, x and y are offsets from the right and top edges: 16 dp and 80 dp.
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.x = (int) (16 * density);
        lp.y = (int) (80 * density);
        activity.getWindowManager().addView(surfaceView, lp);
        // The surface is created later by the view system, so here holder is normally still null
        // and the preview starts from surfaceCreated.
        initCamera();
    }

    /**
     * 打开前置摄像头（没有就用第一个），画面已就绪时开始预览
     */
    public void initCamera() {
        // Falls back to camera 0 when no front camera is found; with no cameras the loop does not
        // run and Camera.open(0) is still tried.
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        // Read again for the chosen id, because when no front camera exists cameraInfo still holds
        // the last camera inspected by the loop.
        Camera.getCameraInfo(cameraId, cameraInfo);
        camera = Camera.open(cameraId);
        // 竖屏：前置画面是镜像的，预览方向要反过来转
        camera.setDisplayOrientation((360 - cameraInfo.orientation) % 360);
        Camera.Parameters parameters = camera.getParameters();
        // Rotation recorded for JPEGs from takePicture, equal to the sensor orientation.
        parameters.setRotation(cameraInfo.orientation);
        camera.setParameters(parameters);
        if (holder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // On IOException the error is only logged and no preview runs.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraWindow", "startPreview", e);
        }
    }

    /**
     * 拍照，照片存进系统相册
     */
    public void takePhoto() {
        // Null shutter and raw callbacks, so only the JPEG bytes arrive.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                savePhoto(data);
                // 拍照后预览会停下，重新开始
                if (camera != null && holder != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePhoto(byte[] data) {
        // Named from the current time in milliseconds, e.g. IMG_<millis>.jpg.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android Q; below it the folder is left to MediaStore.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, PHOTO_DIR);
        }
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when no entry could be made, and nothing is written.
        if (uri == null) {
            Toast.makeText(activity, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(data);
            Toast.makeText(activity, "照片已保存到相册 " + PHOTO_DIR + "/" + name, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Removes the entry made above so a failed write leaves no empty image behind.
            activity.getContentResolver().delete(uri, null, null);
            Toast.makeText(activity, "照片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void cameraDestroy() {
        // The null check makes repeated calls do nothing after the first.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder for later starts; the preview begins now only if initCamera already
        // opened the camera.
        this.holder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops but the camera stays open, so a new surface can start it again through
        // surfaceCreated.
        this.holder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
