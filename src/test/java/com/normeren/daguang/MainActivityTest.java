/*
 * Drives MainActivity under Robolectric with native graphics, so colours are checked as drawn
 * pixels: the background bitmap's top-left pixel, and pixels rendered from the colour bar. The
 * tests tap presets, drag the bar and the wheel, switch tabs, pick from the palette sheet across a
 * recreate, and move the saturation and brightness bars. They also lock and unlock, and go through
 * camera permission and capture with a shadowed camera and content resolver. Most steps that post
 * work are followed by idle(), which runs the main looper before the assertions.
 */
package com.normeren.daguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normeren.daguang.activity.AboutActivity;
import com.normeren.daguang.activity.MainActivity;
import com.normeren.daguang.activity.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import testsupport.TestSupport;

/** The fill-light screen driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before any test reads sizes.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every task queued on the main looper, such as fragment transactions and posted dialog
     * work, so their effects can be asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Assumes img_bg holds a BitmapDrawable of one colour, and reads its top-left pixel as the
     * current fill colour.
     */
    private int background() {
        ImageView bg = view(R.id.img_bg);
        return ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Draws the view into a fresh bitmap of its own size; the view must already be laid out, or
     * createBitmap fails on a zero width or height.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void presetTapTurnsBackgroundThatColour() {
        assertEquals(0xffe35c56, background());
        RecyclerView list = view(R.id.rv_list);
        // The fourth preset row is clicked directly, and the background must change at once
        // without idling.
        list.getChildAt(3).performClick();
        assertEquals(0xfff1e06a, background());
    }

    @Test
    public void colourBarStartsOnItsColourAndDragReportsTheColourUnderTheThumb() {
        View bar = view(R.id.cbv_color_pick);
        int w = bar.getWidth(), h = bar.getHeight();
        float hue = 186.7f; // hue of 0xFF00E2FF
        // The thumb centre runs from h/2 to w - h/2, so the track is w - h long; for example, w =
        // 1000 and h = 100 give 50 + 900 × 186.7 / 360 ≈ 517.
        int thumbX = Math.round(h / 2f + (w - h) * hue / 360f);
        assertEquals(0xFF00E2FF, pixel(bar, thumbX, h * 3 / 16)); // the thumb, above the bar

        // A touch at a negative x must be clamped to the bar's start instead of being ignored.
        TestSupport.touch(bar, MotionEvent.ACTION_DOWN, -50, h / 2f); // left end, clamped: hue 0
        assertEquals(0xFFFF0000, background());
        TestSupport.touch(bar, MotionEvent.ACTION_MOVE, w / 2f, h / 2f); // middle: hue 180
        assertEquals(0xFF00FFFF, background());
        // The bar's own middle pixel is drawn in the same colour that the drag reported.
        assertEquals(0xFF00FFFF, pixel(bar, w / 2, h / 2));
    }

    @Test
    public void wheelTouchPicksTheColourAtThePointClampedToTheRim() {
        // The wheel lives on the second tab, and idle lets the panel swap finish before it is
        // touched.
        view(R.id.tv_right).performClick();
        idle();
        View wheel = view(R.id.colorPicker);
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f;
        TestSupport.touch(wheel, MotionEvent.ACTION_DOWN, cx, cy);
        assertEquals(Color.WHITE, background());
        // A point five half-widths out lies far beyond the rim, yet it still yields a rim colour.
        TestSupport.touch(wheel, MotionEvent.ACTION_MOVE, cx * 5, cy); // far right of the rim: red
        assertEquals(0xFFFF0000, background());
        // ACTION_UP also picks a colour, here straight below the centre.
        TestSupport.touch(wheel, MotionEvent.ACTION_UP, cx, cy * 5); // below: hue 90, full saturation
        assertEquals(Color.HSVToColor(new float[]{90, 1, 1}), background());
    }

    @Test
    public void tabsSwapPanelsAndHighlight() {
        TextView left = view(R.id.tv_left), right = view(R.id.tv_right);
        right.performClick();
        assertEquals(View.VISIBLE, view(R.id.colorPicker).getVisibility());
        assertEquals(View.GONE, view(R.id.view_1).getVisibility());
        // fill reads the shape's solid colour, so it expects each tab background to be a
        // GradientDrawable.
        assertEquals(Color.WHITE, fill(left));
        assertEquals(0xFF3F51B5, fill(right));
        assertEquals(Color.WHITE, right.getCurrentTextColor());
        left.performClick();
        assertEquals(View.GONE, view(R.id.colorPicker).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.view_1).getVisibility());
        assertEquals(0xFF3F51B5, fill(left));
        assertEquals(Color.WHITE, fill(right));
        assertEquals(Color.BLACK, right.getCurrentTextColor());
    }

    private static int fill(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void paletteCardSetsColourAndClosesSheet() {
        view(R.id.ll_fenwei).performClick();
        idle();
        controller.recreate(); // a turn of the screen: the sheet comes back without its listener and closes
        activity = controller.get();
        idle();
        // The recreated sheet dismissed itself, so the tap below builds a fresh sheet with a
        // working listener.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("cardDialog") == null);
        view(R.id.ll_fenwei).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cardDialog");
        ViewPager pager = sheet.getView().findViewById(R.id.viewPager);
        // The palette pager has four pages, and the first page's grid holds fifteen cards.
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView grid = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.rv);
        assertEquals(15, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick(); // 鹤顶红
        idle();
        assertEquals(0xFFD24735, background());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("cardDialog") == null);
    }

    @Test
    public void saturationIsReDerivedFromTheColour() {
        SeekBar sb = view(R.id.sb_mn);
        // Progress 0 drains all colour: the three channels come out equal.
        sb.setProgress(0);
        int grey = background();
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // Half of max gives back the starting colour, so the bar's middle means the colour
        // unchanged.
        sb.setProgress(sb.getMax() / 2);
        assertEquals(0xffe35c56, background());
    }

    @Test
    public void brightnessSetsThisWindow() {
        SeekBar sb = view(R.id.sb_light);
        sb.setProgress(30);
        // The value lands in this window's attributes, with progress 30 read back as 0.3.
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void lockHidesControlsAndUnlockShowsThem() {
        // tapWord sends a real down/up touch at the shown word, instead of calling performClick on
        // a known id.
        TestSupport.tapWord(activity.getWindow().getDecorView(), "锁定");
        assertEquals(View.INVISIBLE, view(R.id.img_to_set).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ll_control).getVisibility());
        // The colour panel stays gone after unlocking until ll_show_color is tapped.
        assertEquals(View.GONE, view(R.id.ll_color).getVisibility());
        view(R.id.img_lock).performClick();
        assertEquals(View.VISIBLE, view(R.id.img_to_set).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_control).getVisibility());
        view(R.id.ll_show_color).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_color).getVisibility());
    }

    @Test
    public void cameraWithoutPermissionExplainsAsksAndSendsToSettingsOnDenial() {
        // Only storage is granted, so the camera tap must go through the explanation and request
        // path.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // storage alone
        view(R.id.img_camera).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the first dialog leads to the permission request and the
        // explanation notice.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TextView text = notice.findViewById(com.calbevik.common.R.id.tv_content);
        assertTrue(text.getText().toString().startsWith("相机权限说明"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        // Both entries are -1, which is PackageManager.PERMISSION_DENIED, and the denial must open
        // this app's details page in system settings.
        activity.onRequestPermissionsResult(200, asked, new int[]{-1, -1});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void cameraWithPermissionOpensFrontCameraAndSavesPhoto() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A back camera at index 0 and a front camera at index 1 let the test show that the front
        // one is chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // Opening an output stream on this Uri yields photo, so the picture written after the
        // insert has somewhere to go.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), photo);

        view(R.id.img_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.INVISIBLE, view(R.id.img_lock).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tv_lock).getVisibility());
        // Reads the private camera held by the activity's cameraWindow field, so its release can
        // be checked after pause.
        Camera opened = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraWindow"), "camera");
        controller.pause();
        assertTrue(shadowOf(opened).isReleased());
        // The second tap takes the picture with the reopened camera; the first insert must target
        // external images as JPEG.
        controller.resume(); // opens the camera again: the photo below is taken with it

        view(R.id.img_camera).performClick();
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Pictures/DaGuang"));
    }

    @Test
    public void settingsButtonOpensSetActivity() {
        view(R.id.img_to_set).performClick();
        // getNextStartedActivity returns the intent of the activity launched by the tap.
        assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersion() {
        // Builds AboutActivity on its own, with no link from the main screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_app_viersion_name);
        assertEquals("版本号：V1.0  沪ICP备19031473号-20A", version.getText().toString());
    }
}
