/*
 * Shows a full-screen solid colour as a light, with the screen brightness and colour saturation
 * set by two seek bars, and optionally opens a camera overlay. The views are looked up in setView,
 * and setData and setClick then use them. Colour choices can come from four places: the colour
 * picker view, the card dialog, the colour bar and the preset list. Each one fills a new bitmap
 * with the colour and puts it in imgBg. The bitmap field holds the last plain colour, and the
 * saturation bar always works from a copy of it. The camera permission result is handled with
 * request code 200, and onResume and onPause start and release the camera preview.
 */
package com.normeren.daguang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.TopDialogUtil;
import com.normeren.daguang.R;
import com.normeren.daguang.adapter.ColorPickerAdapter;
import com.normeren.daguang.dialog.CardDialog;
import com.normeren.daguang.fragment.CardFragment;
import com.normeren.daguang.model.CardInfo;
import com.normeren.daguang.model.ColorPicker;
import com.normeren.daguang.view.ColorBarView;
import com.normeren.daguang.view.ColorPickerView;
import com.normeren.daguang.window.CameraWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {


    /**
     * The seek bar variables are linked in setView to sb_light and sb_mn; sbSaturation is the one
     * bound to sb_mn.
     */
    private SeekBarCompat sbLight, sbSaturation;
    private RecyclerView rvList;
    private ColorBarView cbvColorPick;
    private LinearLayout llColor, llPresetColors, llFenwei;
    private TextView tvLeft, tvRight;
    private ColorPickerView colorPicker;

    private ImageView imgBg;
    /**
     * Holds the last chosen colour before any saturation change; every colour source replaces it,
     * and the saturation listener copies it rather than changing it.
     */
    private Bitmap bitmap;
    /**
     * 相机页面
     */
    private CameraWindow cameraWindow;
    /**
     * 相机页面是否显示
     */
    public boolean isCameraShow = false;

    /**
     * Its click handler flips isLock and shows or hides the settings icon and the control bar.
     */
    public ImageView imgLock;
    /**
     * 是否上锁
     */
    public boolean isLock = false;

    @Override
    protected void setView() {
        // All of these fields are used later by setData and setClick, so this lookup has to run
        // first; the casts fail if the layout ids point to other view types.
        imgBg = (ImageView) fvbi(R.id.img_bg);
        rvList = (RecyclerView) fvbi(R.id.rv_list);
        cbvColorPick = (ColorBarView) fvbi(R.id.cbv_color_pick);
        llColor = (LinearLayout) fvbi(R.id.ll_color);
        sbSaturation = (SeekBarCompat) fvbi(R.id.sb_mn);
        sbLight = (SeekBarCompat) fvbi(R.id.sb_light);
        imgLock = (ImageView) fvbi(R.id.img_lock);
        llPresetColors = (LinearLayout) fvbi(R.id.view_1);
        tvLeft = (TextView) fvbi(R.id.tv_left);
        tvRight = (TextView) fvbi(R.id.tv_right);
        colorPicker = (ColorPickerView) fvbi(R.id.colorPicker);
        llFenwei = (LinearLayout) fvbi(R.id.ll_fenwei);
    }

    /**
     * An interstitial ad is loaded here and shown as soon as it arrives; both close and load
     * failure are ignored, so the page works the same without an ad. After that, the picker
     * listener is wired, a starting colour is set, and the preset list is built.
     */
    @Override
    protected void setData() {
        // 加载插屏广告，加载完成后立即显示
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });


        colorPicker.setIColorListener(new ColorPickerView.IColorListener() {
            @Override
            public void color() {
                // When the picker reports a change, its current colour is read back and drawn into
                // a new 100x100 bitmap, which becomes both the shown background and the base for
                // the saturation bar.
                int curRGBColor = colorPicker.getCurRGBColor();
                Log.d("TAG", "color: " + curRGBColor);
                bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(curRGBColor);
                imgBg.setImageBitmap(bitmap);
            }
        });


        // The starting background uses the same colour as the second preset entry, 0xffe35c56, so
        // the screen is never empty before the user picks a colour.
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffe35c56);
        imgBg.setImageBitmap(bitmap);
        initAdapter();
        cbvColorPick.setCurrentColor(0xFF00E2FF);
    }

    @Override
    protected void setClick() {

        // Opens the card dialog; picking a card parses its colour string, draws it as the
        // background, and closes the dialog.
        llFenwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDialog cardDialog = new CardDialog();
                cardDialog.setLi(new CardFragment.IItemOnClick() {
                    @Override
                    public void onClick(CardInfo cardInfo) {
                        // Color.parseColor throws IllegalArgumentException if the card's string is
                        // not a colour format it understands, so a bad string in a card ends this
                        // click with an exception.
                        int color = Color.parseColor(cardInfo.getColorString());
                        Log.d("TAG", "color: " + color);
                        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(color);
                        imgBg.setImageBitmap(bitmap);
                        cardDialog.dismissAllowingStateLoss();
                    }
                });
                // showNow adds the dialog at once rather than as a queued transaction, so it is
                // already added by the time this method returns.
                cardDialog.showNow(getSupportFragmentManager(),"cardDialog");
            }
        });



        // The left and right tabs are opposites of each other: the left one shows the preset row
        // and hides the free colour picker, and the right one does the reverse while swapping the
        // text colours and drawable backgrounds.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLeft.setTextColor(Color.WHITE);
                tvLeft.setBackgroundResource(R.drawable.shape_left_2);
                tvRight.setTextColor(Color.BLACK);
                tvRight.setBackgroundResource(R.drawable.shape_right_1);
                colorPicker.setVisibility(View.GONE);
                llPresetColors.setVisibility(View.VISIBLE);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLeft.setTextColor(Color.BLACK);
                tvLeft.setBackgroundResource(R.drawable.shape_left_1);
                tvRight.setTextColor(Color.WHITE);
                tvRight.setBackgroundResource(R.drawable.shape_right_2);
                colorPicker.setVisibility(View.VISIBLE);
                llPresetColors.setVisibility(View.GONE);
            }
        });

        //是否上锁背景
        imgLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking hides the settings icon and the controls, and also closes the colour
                // panel. Unlocking brings back the icon and controls but leaves the panel closed
                // until ll_show_color is tapped again.
                if (isLock) {
                    isLock = false;
                    imgLock.setImageResource(R.mipmap.icon_unlock_bg);
                    fvbi(R.id.img_to_set).setVisibility(View.VISIBLE);
                    fvbi(R.id.ll_control).setVisibility(View.VISIBLE);
                } else {
                    isLock = true;
                    imgLock.setImageResource(R.mipmap.icon_lock_bg);
                    fvbi(R.id.img_to_set).setVisibility(View.INVISIBLE);
                    llColor.setVisibility(View.GONE);
                    fvbi(R.id.ll_control).setVisibility(View.INVISIBLE);
                }
            }
        });
        cbvColorPick.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                // Colour bar changes go through the same path as the other sources: a new bitmap
                // filled with the colour, which also resets any saturation change that was applied
                // before.
                bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                imgBg.setImageBitmap(bitmap);
                Log.i("COLOR_INT", "颜色发生变化" + color);
            }
        });
        fvbi(R.id.img_to_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(SetActivity.class);
            }
        });

        fvbi(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is always needed. The storage-write permission is checked
                // only below Android 10 (API 29), so on newer devices the camera permission alone
                // is enough to continue.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    new AlertDialog.Builder(mContext).
                            //设置图标
                            setIcon(com.calbevik.common.R.mipmap.icon_logo_bg).
                            //设置标题
                            setTitle("提示").
                            // 设置内容
                            setMessage("此功能需要拍照权限是否同意(权限用于拍照并保存照片)").
                            // 设置确定按钮
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    // The explanation banner is shown before the system prompt and
                                    // removed in onRequestPermissionsResult. Both permissions are
                                    // requested together under code 200, which that method matches
                                    // on.
                                    TopDialogUtil.getInstance().showTopDialog("相机权限说明\n在您使用拍摄照片的功能时，需您同意授权相机权限", mContext);
                                    String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                                    ActivityCompat.requestPermissions(MainActivity.this, strings, 200);
                                }
                            })
                            // 设置取消按钮
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            })
                            // 显示
                            .create().show();
                } else {
                    // The first tap after permission is granted creates and shows the camera
                    // window and hides the lock controls; every later tap, while isCameraShow
                    // stays true, takes a photo with the same window.
                    if (!isCameraShow) {
                        isCameraShow = true;
                        cameraWindow = new CameraWindow(MainActivity.this);
                        cameraWindow.show();
                        imgLock.setVisibility(View.INVISIBLE);
                        fvbi(R.id.tv_lock).setVisibility(View.INVISIBLE);
                    } else {
                        cameraWindow.takePhoto();
                    }

                }

            }
        });

        fvbi(R.id.ll_show_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the colour panel; any state other than GONE, including INVISIBLE, counts
                // as open, so the tap hides it.
                if (llColor.getVisibility() == View.GONE) {
                    llColor.setVisibility(View.VISIBLE);
                } else {
                    llColor.setVisibility(View.GONE);
                }

            }
        });

        //饱和度
        sbSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // 计算当前饱和度
                // 这里是以progress值为基数,改变饱和度
                float saturation = (float) i / (seekBar.getMax() / 2);
                // A mutable copy of the plain colour is filtered each time, so moving the bar back
                // and forth does not build up changes, and choosing a new colour drops the current
                // saturation.
                imgBg.setImageBitmap(adjustSaturation(bitmap.copy(Bitmap.Config.ARGB_8888, true), saturation));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //亮度
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress linearly onto the window brightness range 0 to 1; with max 100,
                // progress 30 gives 0.3. The change affects only this activity's window, not the
                // system setting.
                float v = (float) i / seekBar.getMax();
                WindowManager.LayoutParams lp;
                Window window = getWindow();
                lp = window.getAttributes();
                lp.screenBrightness = -1f;
                lp.screenBrightness = v;
                window.setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 调整Bitmap的饱和度
     *
     * @param bitmap     需要调整的Bitmap
     * @param saturation 饱和度调整参数,值从0~2.0,1.0为不变
     * @return 调整饱和度后的Bitmap
     */
    private Bitmap adjustSaturation(Bitmap bitmap, float saturation) {
        // The source bitmap is left unchanged; the colour-matrix paint draws it into a new bitmap
        // of the same size and config, and that new bitmap is returned. ColorMatrix.setSaturation
        // uses 0 for greyscale and 1 for the original colours, and values above 1 make them
        // stronger.
        Paint paint = new Paint();
        // 创建一个颜色矩阵
        ColorMatrix colorMatrix = new ColorMatrix();
        // 设置当前颜色矩阵的饱和度
        colorMatrix.setSaturation(saturation);
        // 创建颜色矩阵滤镜并指定给画笔
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        // 创建一个和原图一样大小的Bitmap(用以变换处理后的图片)
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // 创建一个Canvas实例
        Canvas canvas = new Canvas(resultBitmap);
        // 根据原图内容和paint的设置(主要是颜色矩阵)绘制一个新Bitmap
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return resultBitmap;
    }


    private void initAdapter() {
        // Eight preset colours in the order they appear; the click handler looks up the tapped
        // colour by its adapter position, so this list and the adapter must stay in step.
        final List<ColorPicker> colorPickerList = new ArrayList<>();
        colorPickerList.add(new ColorPicker(0xffffffff));
        colorPickerList.add(new ColorPicker(0xffe35c56));
        colorPickerList.add(new ColorPicker(0xffe78c5d));
        colorPickerList.add(new ColorPicker(0xfff1e06a));
        colorPickerList.add(new ColorPicker(0xffc1f36c));
        colorPickerList.add(new ColorPicker(0xff54bcbd));
        colorPickerList.add(new ColorPicker(0xff0f40f5));
        colorPickerList.add(new ColorPicker(0xfff671ff));

        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(colorPickerList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvList.setAdapter(colorPickerAdapter);
        colorPickerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                int color = colorPickerList.get(i).getColor();
                // Presets use a 1x1 bitmap, while the other sources use 100x100; either one is a
                // single solid colour, and the saturation copy keeps whatever size is stored.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                imgBg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String getPlacementName() {
        // The placement name is returned to BaseActivity, which uses it in code not shown in this
        // class.
        return "热启动开屏1";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isShowTo = false;
        // Only request code 200 is checked; results with other codes go straight to dismissing the
        // top banner.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                // Any result other than granted counts as denied, and a single denial is enough
                // to send the user to settings.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isShowTo = true;
                    break;
                }
            }
            // On any denial the user is sent to this app's system details page, and the early
            // return leaves the explanation banner up. It is dismissed below only when every
            // permission was granted or the code differs.
            if (isShowTo) {
                Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 200);
                return;
            }
        }
        TopDialogUtil.getInstance().dimissTopDialog();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera is set up again only when the overlay was opened before; a window that was
        // created but is no longer marked shown stays inactive.
        if (cameraWindow != null) {
            if (isCameraShow) {
                cameraWindow.initCamera();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever a camera window exists, its camera is destroyed on pause, whatever isCameraShow
        // says, so onResume has to call initCamera again before photos can be taken.
        if (cameraWindow != null) {
            cameraWindow.cameraDestroy();

        }
    }
}
