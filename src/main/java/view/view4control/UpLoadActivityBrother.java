/*
 * Collects photos for an order: four required shots in slots 1 to 4, more photos from six fixed
 * damage views (slots 5 to 10) and from a growable grid, plus an optional geocoded address, then
 * submits the server paths in one JSON request. Each tap stores its slot in whichClick. The camera
 * or gallery result is then compressed with Luban and uploaded through OkHttpUtil, and the
 * returned server path is drawn into that slot through a main-looper Handler. Local and server
 * paths are kept in per-slot fields and in a string map, which is reserialized with Gson and saved
 * under the order number after each change. Because whichClick is shared, every callback targets
 * the slot that was tapped most recently.
 */
package view.view4control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.client.proj.dixun.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.OToastButton;
import com.kulala.staticsview.toast.ToastConfirmNormal;
import com.tencent.mm.opensdk.utils.Log;

import common.GlobalContext;
import common.LogUtils;
import common.PhotoPickUtil;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpCallBackForProcessingAll;
import ctrl.http.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.MuchPicBean;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Extends ActivityBase and overrides its hooks initEvents, callback, invalidateUI, initViews and
 * popView; onCreate calls initEvents itself once the adapter exists.
 */
public class UpLoadActivityBrother extends ActivityBase {
    private String TAG= "UpLoadActivity";
    /**
     * The camera code 1 and GALLERY_REQUEST_CODE 2 must differ, because onActivityResult tells the
     * two results apart only by this value.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    ImageView img_left,img_add;

    /**
     * Slots 1 to 4 are iv_front, iv_behind, iv_right and iv_left, and slots 5 to 10 are the six
     * damage views, in the same order used by imageViews and getViewById.
     */
    ImageView iv_front,iv_behind,iv_right,iv_left,iv_vehicle_damage_one,iv_vehicle_damage_two,iv_vehicle_damage_three,iv_vehicle_damage_four,iv_vehicle_damage_five,iv_vehicle_damage_six;
    /**
     * Grid items, where grid position p is slot 5 + p. setImageByClickId stores the server path in
     * picAderess, and compressImage stores the local compressed path in compRessPicpath.
     */
    List<MuchPicBean> list;
    UpLoadMuchPicAdapter mAdapter;
    ImageView iv_example_image;

    PhotoView photoview;
    private View bg_view;

    Button cancle,sure;
    /**
     * Output file of the latest dispatchTakePictureIntent; onActivityResult compresses this file,
     * so a second launch before the result arrives replaces it.
     */
    File photoFile = null;

    RecyclerView recyclerView;

    /**
     * Kept as a field so onDestroy and the listener can unregister the location updates.
     */
    private LocationManager locationManager;
    private TextView txt_location;
    private RelativeLayout re_location;
    /**
     * Geocoded address; it stays null until a location arrives, and submit then picks a request
     * builder without location.
     */
    private String locationTxt;


    /**
     * Reused on each getLocation call; only its settings feed getBestProvider.
     */
    private Criteria mCriteria = new Criteria();

    /**
     * Slot numbers paired index by index with imageViews: imageViews[0] (iv_front) gets slot 1 and
     * imageViews[9] gets slot 10.
     */
    private int[] whichClicks = {1, 2, 3,4,5,6,7,8,9,10};

    // 控件之间的映射关系
    private static final String[] KEY_ARRAY = {
            "one", "two", "three", "four","five","six","seven","eight","nine","ten",
            "locationTxt","isSuccess"
    };
    private ImageView[] imageViews;
    private Gson gson = new Gson();
    /**
     * Upload record keyed by the KEY_ARRAY names and by "12" to "26"; createMap seeds it, and
     * changeMapSetInfo saves it as JSON after each update.
     */
    private Map<String,String> upLoadMap;
    /**
     * Order number from the "orderNum" extra; when it is null or empty, no record is saved.
     */
    private String cacheOrderNum;

    /**
     * Set by getLocation: true when no enabled provider matched the criteria.
     */
    private boolean isIgnoreLocation;

    /**
     * Shown while an image uploads; its empty click listener keeps taps from reaching the views
     * beneath it.
     */
    private RelativeLayout loading_view_layout;

    /**
     * Server-side image paths for slots 1 to 4, taken from the msg field of the upload response;
     * submit sends its request only when all four are non-empty.
     */
    private String oneSuccessPath;
    private String twoSuccessPath;
    private String threeSuccessPath;
    private String fourSuccessPath;
    private String fiveSuccessPath;
    private String sixSuccessPath;
    private String sevenSuccessPath;
    private String eightSuccessPath;
    private String nineSuccessPath;
    private String tenSuccessPath;

    /**
     * Local Luban output paths per slot; checkImgIsUpload requires slots one to four, and
     * getPathByLongClick reads all ten for previews.
     */
    private String photoFileOneCompressPath;
    private String photoFileTwoCompressPath;
    private String photoFileThreeCompressPath;
    private String photoFileFourCompressPath;
    private String photoFileFiveCompressPath;
    private String photoFileSixCompressPath;
    private String photoFileSevenCompressPath;
    private String photoFileEightCompressPath;
    private String photoFileNineCompressPath;
    private String photoFileTenCompressPath;


    /**
     * Counts taps on img_add, for logging only.
     */
    private int i =0;
    /**
     * From the "canUseAlbum" extra; when true, a tap offers camera or album, otherwise it goes
     * straight to the camera check.
     */
    private boolean canUseAlbum = false; // 默认值，表示不允许使用相册
    private static final int GALLERY_REQUEST_CODE = 2;

    /**
     * Binds the views, reads the order number and album flag, and seeds the saved record. It then
     * builds a grid of six empty items in three columns, with 14 dp spacing converted to pixels.
     * initEvents must run last, because it registers listeners on mAdapter and on the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_activity_brother);

        img_left=findViewById(R.id.img_left);

        iv_front=findViewById(R.id.iv_front);
        iv_behind=findViewById(R.id.iv_behind);
        iv_right=findViewById(R.id.iv_right);
        iv_left=findViewById(R.id.iv_left);

        iv_vehicle_damage_one=findViewById(R.id.iv_vehicle_damage_one);
        iv_vehicle_damage_two=findViewById(R.id.iv_vehicle_damage_two);
        iv_vehicle_damage_three=findViewById(R.id.iv_vehicle_damage_three);
        iv_vehicle_damage_four=findViewById(R.id.iv_vehicle_damage_four);
        iv_vehicle_damage_five=findViewById(R.id.iv_vehicle_damage_five);
        iv_vehicle_damage_six=findViewById(R.id.iv_vehicle_damage_six);

        photoview=findViewById(R.id.photoview);
        iv_example_image=findViewById(R.id.iv_example_image);

        cancle=findViewById(R.id.cancle);
        sure=findViewById(R.id.sure);

        re_location=findViewById(R.id.re_location);
        txt_location=findViewById(R.id.txt_location);

        bg_view=findViewById(R.id.bg_view);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        loading_view_layout=findViewById(R.id.loading_view_layout);
        img_add=findViewById(R.id.img_add);

        cacheOrderNum = getIntent().getStringExtra("orderNum");
        Intent intent =getIntent();
        canUseAlbum = intent.getBooleanExtra("canUseAlbum", false);
        // changeMapSetInfo does nothing while upLoadMap is null, so the map must be built here
        // before any photo is taken.
        createMap(cacheOrderNum);
        list=new ArrayList<>();
        // Six placeholders give the six cells shown at start; img_add grows the list up to 20.
        for(int i =0;i<6;i++) {
            list.add(new MuchPicBean(""));
        }
        mAdapter = new UpLoadMuchPicAdapter(this, R.layout.much_pic_item, list);

        recyclerView.setAdapter(mAdapter);

        int spacingInPixels = ODipToPx.dipToPx(this,14);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));

        initEvents();

    }
    /**
     * Builds the record with "one" to "ten", "locationTxt", "isSuccess" and fifteen numeric keys
     * "12" to "26", all empty, and serializes it with Gson. The JSON goes to
     * ManagerSQLOrderUpLoadInfo only when the order number is non-empty; it is logged either way.
     */
    private void createMap(String orderNum) {
        // 初始化 Map<String, String>

        upLoadMap = new HashMap<>();
        upLoadMap.put("one", "");
        upLoadMap.put("two", "");
        upLoadMap.put("three", "");
        upLoadMap.put("four", "");
        upLoadMap.put("five", "");
        upLoadMap.put("six", "");
        upLoadMap.put("seven", "");
        upLoadMap.put("eight", "");
        upLoadMap.put("nine", "");
        upLoadMap.put("ten", "");
        upLoadMap.put("locationTxt", "");
        upLoadMap.put("isSuccess", "");

        //车损图片的初始化
        for(int i = 12;i<27;i++){
            // i runs from 12 to 26 inclusive, which gives keys for grid slots 11 to 25 after the
            // +1 shift in compressImage.
            upLoadMap.put(String.valueOf(i), "");
        }
        String json = gson.toJson(upLoadMap);

        if (!TextUtils.isEmpty(orderNum)) {
            ManagerSQLOrderUpLoadInfo.getInstance().setOderNumAndUpLoadInfo(orderNum,json);
        }
        com.tencent.mm.opensdk.utils.Log.i("查看保存的json", json);
    }
    /**
     * Returns black while the preview is shown, and the fixed initial color otherwise.
     */
    private int getPopupBackgroundColor(boolean show) {
        int initColor = Color.parseColor("#9bacb7");  //系统默认的颜色
        int targetColor = Color.parseColor("#000000");//想改成啥颜色
        return show ? targetColor : initColor;
    }
    /**
     * Casts the context to Activity, so callers must pass an Activity; Window.setStatusBarColor
     * needs API 21.
     */
    private void setStatusBarColor(int color, Context context) {
        Window window=((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.setStatusBarColor(color);

    }
    private void isShowChangeStatusar(boolean show, Context context) {
        setStatusBarColor(getPopupBackgroundColor(show), context);
    }
    /**
     * Keys 0 to 11 index KEY_ARRAY (0 is "one", 9 is "ten", 10 is "locationTxt", 11 is
     * "isSuccess"); larger keys become their decimal string, so 13 writes "13". The whole map is
     * reserialized and saved on each call, and nothing is saved without an order number.
     */
    private void changeMapSetInfo(int key, String info) {
        if (this.upLoadMap != null) {
            // 根据传入的key选择合适的字符串键
            if (key <= KEY_ARRAY.length - 1) {
                this.upLoadMap.put(KEY_ARRAY[key], info); // 使用key对应的字符串键
            }
            else{
                this.upLoadMap.put(String.valueOf(key), info);
            }

            // 将更新后的Map转换为JSON字符串
            String json = this.gson.toJson(this.upLoadMap);

            // 如果orderNum不为空，则更新数据库
            if (!TextUtils.isEmpty(this.cacheOrderNum)) {
                ManagerSQLOrderUpLoadInfo.getInstance().setOderNumAndUpLoadInfo(this.cacheOrderNum, json);
            }

            com.tencent.mm.opensdk.utils.Log.i("查看保存的json", "修改后的"+json);


        }
    }
    /**
     * Shows or hides the full-screen preview and its backdrop together and recolors the status bar
     * to match; a tap on either the backdrop or the preview closes it.
     */
    private void isShowPhotoView(boolean show) {
        photoview.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        bg_view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        isShowChangeStatusar(show, UpLoadActivityBrother.this);
    }
    /**
     * Checks the local compressed paths of slots 1 to 4 in order and toasts only for the first one
     * missing. It looks at local files, not server paths, so it can pass while an upload response
     * is still pending.
     */
    private boolean checkImgIsUpload() {
        // 检查一号图片
        if (TextUtils.isEmpty(this.photoFileOneCompressPath)) {
            Toast.makeText(this, "请先上传(车头照)后再提交", Toast.LENGTH_SHORT).show();

            return false;
        }
        // 检查二号图片
        if (TextUtils.isEmpty(this.photoFileTwoCompressPath)) {
            Toast.makeText(this, "请上传(车尾照)后再提交", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 检查三号图片
        if (TextUtils.isEmpty(this.photoFileThreeCompressPath)) {
            Toast.makeText(this, "请上传(右侧照)后再提交", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 检查四号图片
        if (TextUtils.isEmpty(this.photoFileFourCompressPath)) {
            Toast.makeText(this, "请上传(左侧照)后再提交", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true; // 所有文件路径都不为空
    }



    /**
     * Collects the non-empty server paths from muchBeanMap in HashMap iteration order, not slot
     * order. It returns null rather than an empty array, so submit can choose a builder without
     * damage images.
     */
    private String[] getDamages() {
        List<String> nonEmptyValues = new ArrayList<>();

        // 遍历Map的所有值
        for (String value : muchBeanMap.values()) {
            // 检查值是否非空
            if (!TextUtils.isEmpty(value)) {
                nonEmptyValues.add(value);
            }
        }

        // 将非空值转换为数组
        if (!nonEmptyValues.isEmpty()) {
            // 创建一个String数组，并指定其大小为非空值的数量
            String[] array = nonEmptyValues.toArray(new String[0]);
            // toArray with a zero-length array allocates a new array sized to the list, here the
            // count of non-empty values.
            return array;
        } else {
            return null;
        }
    }

    /**
     * Maps a slot number to its server path for slots 5 and up; setImageByClickId fills it.
     */
    Map<Integer,String> muchBeanMap = new HashMap<>();
    /**
     * Records the slot first. From API 23 it launches the camera only if CAMERA is granted;
     * otherwise it shows a confirm dialog whose confirm button starts the permission request. The
     * flag holds whether CAMERA is granted.
     */
    private void takePhoto(int whichClick) {
        this.whichClick = whichClick;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isCameraPermissionGranted = XXPermissions.isGranted(this, Manifest.permission.CAMERA);

            if (!isCameraPermissionGranted) {

                ToastConfirmNormal toastConfirmNormal = new ToastConfirmNormal(UpLoadActivityBrother.this,null,false);
                toastConfirmNormal.withTitle("相机权限申请提示").withInfo("上传取车图片需要通过相机拍摄车身获得，请授权相机权限").withInfoRedColor()
                        .withButton("取消","去授权").withClick(new ToastConfirmNormal.OnButtonClickListener() {
                            @Override
                            public void onClickConfirm(boolean confirm) {
                                if(confirm){
                                    requestPermisonXX();
                                }

                            }
                        }).show();
            } else {
                dispatchTakePictureIntent();
            }
        } else {
            dispatchTakePictureIntent();
        }

    }
    /**
     * Slot of the most recent tap: 1 to 10 for the fixed views, 5 + position for grid items. The
     * compression, upload and display callbacks read it when they run, not when the tap happened.
     */
    private int whichClick;
    /**
     * Registers every listener and builds imageViews; onCreate calls it after mAdapter exists.
     */
    @Override
    protected void initEvents() {

        // BaseQuickAdapter dispatches child clicks only for registered view ids, so the item root
        // id is added for both click and long click.
        mAdapter.addChildClickViewIds(R.id.much_pic_item);
        mAdapter.addChildLongClickViewIds(R.id.much_pic_item);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Grid position 0 becomes slot 5 and position 3 becomes slot 8.
                int clickItem = 5;
                whichClick=clickItem+position;
                Log.e("点击的是哪一个","点击的是哪一个"+position);
                if (UpLoadActivityBrother.this.canUseAlbum) {
                    // Shows a two-button chooser; the chosen label comes back through callback
                    // with action "pushCarPic".
                    OToastButton.getInstance().show(view,new String[] {getResources().getString(R.string.taking_pictures),getResources().getString(R.string.choose_from_the_mobile_phone_photo_albums)},"pushCarPic", UpLoadActivityBrother.this);
                }
                else{
                    takePhoto(whichClick);
                }


            }
        });
        mAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Previews the item's local compressed file; returning true consumes the long
                // press, so no click follows it.
                String pathByLongClick = list.get(position).compRessPicpath;
                if (!TextUtils.isEmpty(pathByLongClick)) {
                    File file = new File(pathByLongClick);
                    if(file.exists()){
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (photoview != null && bitmap != null) {
                            photoview.setImageBitmap(bitmap);
                            isShowPhotoView(true);
                        }
                    }
                    else{
                        Toast.makeText(UpLoadActivityBrother.this, "点击拍照后才能长按查看", Toast.LENGTH_SHORT).show();

                    }
                }
                else{
                    Toast.makeText(UpLoadActivityBrother.this, "点击拍照后才能长按查看", Toast.LENGTH_SHORT).show();

                }

                return true;
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i++;
                Log.e("点击了",i+"次");

                // Caps the grid at 20 items; only the new last row is notified, so existing cells
                // are not rebound.
                if(list.size()<20){
                    list.add(new MuchPicBean(""));
                    mAdapter.notifyItemInserted(list.size()-1);
                }
                else{
                    Toast.makeText(UpLoadActivityBrother.this, "最多只能上传20张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order must match whichClicks so that the loops below give each view its slot.
        imageViews = new ImageView[]{iv_front, iv_behind, iv_right, iv_left,iv_vehicle_damage_one,iv_vehicle_damage_two,iv_vehicle_damage_three,iv_vehicle_damage_four,iv_vehicle_damage_five,iv_vehicle_damage_six};
        // Consumes clicks while the loading overlay is visible.
        loading_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Shows the bundled example image in the full-screen preview.
        iv_example_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPhotoView(true);
                photoview.setImageResource(R.drawable.icon_car_font_example);
            }
        });
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPhotoView(false);
            }
        });
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPhotoView(false);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation checks only local files; the request itself also needs the four
                // server paths tested below.
                boolean checkImgIsUpload = checkImgIsUpload();
                if(checkImgIsUpload){
                    ToastConfirmNormal toastConfirmNormal = new ToastConfirmNormal(UpLoadActivityBrother.this,null,false);
                    toastConfirmNormal.withTitle("温馨提示").withInfo("提交后无法修改，确定提交取车图片吗?").withInfoRedColor()
                            .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                                @Override
                                public void onClickConfirm(boolean confirm) {
                                    if(confirm){
                                        // Sends the request only when all four required server
                                        // paths are set; otherwise the else branch shows a message
                                        // and closes after one second without sending anything.
                                        if (!TextUtils.isEmpty(oneSuccessPath)&&!TextUtils.isEmpty(twoSuccessPath)&&!TextUtils.isEmpty(threeSuccessPath)&&!TextUtils.isEmpty(fourSuccessPath)) {
                                            String[] damages = getDamages();
                                            JsonObject upLoadImgParam;
                                            if (damages == null && TextUtils.isEmpty(locationTxt)) {
                                                // Four builders cover the two optional parts. For
                                                // example, damage images with no address select
                                                // getUpLoadImgParamNoLocation, and both present
                                                // select getUpLoadImgParam.
                                                upLoadImgParam = Netpram.getUpLoadImgParamNoLocationNoDamageImgs(cacheOrderNum, oneSuccessPath, twoSuccessPath, fourSuccessPath, threeSuccessPath);
                                            } else if (damages != null && TextUtils.isEmpty(locationTxt)) {
                                                upLoadImgParam = Netpram.getUpLoadImgParamNoLocation(cacheOrderNum, oneSuccessPath, twoSuccessPath, fourSuccessPath, threeSuccessPath, damages);
                                            } else if (damages == null && !TextUtils.isEmpty(locationTxt)) {
                                                upLoadImgParam = Netpram.getUpLoadImgParamNoDamageImgs(cacheOrderNum, locationTxt, oneSuccessPath, twoSuccessPath, fourSuccessPath, threeSuccessPath);
                                            }
                                            else{
                                                upLoadImgParam = Netpram.getUpLoadImgParam(cacheOrderNum, locationTxt, oneSuccessPath, twoSuccessPath, fourSuccessPath, threeSuccessPath,damages);
                                            }
                                            OkHttpUtil.sendJsonRequest(upLoadImgParam,new OkHttpCallBack() {
                                                @Override
                                                public void onSuccess(JsonObject result) {
                                                    String msg = result.get("msg").getAsString();
                                                    int code = result.get("code").getAsInt();
                                                    // Code 0 sets "isSuccess" to "true" in the saved
                                                    // record, then toasts and closes after 1000 ms;
                                                    // other codes only toast the server message when it
                                                    // is non-empty.
                                                    if (code==0){
                                                        changeMapSetInfo(11,"true");
                                                        // new Handler() binds to the current thread's
                                                        // looper, so it is created inside runOnUiThread,
                                                        // which ties the delayed finish to the main thread.
                                                        UpLoadActivityBrother.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                Toast.makeText(UpLoadActivityBrother.this, "取车图片上传成功，您现在可以用车了", Toast.LENGTH_SHORT).show();
                                                                Handler downTime = new Handler();
                                                                downTime.postDelayed(() -> {
                                                                    finish();
                                                                }, 1000);
                                                            }
                                                        });
                                                    }
                                                    else {
                                                        UpLoadActivityBrother.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (!TextUtils.isEmpty(msg))
                                                                    Toast.makeText(UpLoadActivityBrother.this, msg, Toast.LENGTH_SHORT).show();                                                                                    }
                                                        });



                                                    }
                                                    // Logged for every parsed response, whether or not
                                                    // the code was 0.
                                                    LogUtils.i(TAG,"onSuccess整个上传流程跑完");
                                                }
                                            });
                                        }
                                        else{
                                            Toast.makeText(UpLoadActivityBrother.this, "已选择图片,现在可以用车啦", Toast.LENGTH_SHORT).show();

                                            // Closes after a 1000 ms delay, so the toast shows
                                            // first.
                                            Handler downTime = new Handler();
                                            downTime.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 1000);
                                        }
                                    }
                                }
                            }).show();

                }

            }
        });

        // Each view gets its slot from the parallel array; iv_left at index 3 gets slot 4.
        for(int i =0;i<imageViews.length;i++){
            setClickListener(imageViews[i],whichClicks[i]);
        }
        for(int i =0;i<imageViews.length;i++){
            setLongClickListener(imageViews[i],whichClicks[i]);
        }

        re_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag holds whether fine location is granted. If it is not, a confirm dialog
                // leads to the permission request; otherwise the location is requested at once.
                boolean isLocationPermissionGranted = XXPermissions.isGranted(UpLoadActivityBrother.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!isLocationPermissionGranted) {

                    ToastConfirmNormal toastConfirmNormal = new ToastConfirmNormal(GlobalContext.getCurrentActivity(),null,false);
                    toastConfirmNormal.withTitle("定位权限申请提示").withInfo("上传取车位置需要您授权定位权限").withInfoRedColor()
                            .withButton("取消","去授权").withClick(new ToastConfirmNormal.OnButtonClickListener() {
                                @Override
                                public void onClickConfirm(boolean confirm) {
                                    if(confirm){
                                        requestPermisonLocation();
                                    }

                                }
                            }).show();
                } else {
                    getLocation();
                }
            }
        });
    }
    /**
     * Needs fine location through XXPermissions and either location permission through
     * ActivityCompat before it registers. It asks for the best enabled provider for mCriteria;
     * when one exists, it registers on that provider with a 3000 ms minimum interval and a 0 m
     * minimum distance. With no enabled provider it sets isIgnoreLocation and shows a notice
     * instead.
     */
    private void getLocation() {
        locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        boolean isLocationPermissionGranted = XXPermissions.isGranted(UpLoadActivityBrother.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (isLocationPermissionGranted) {

            // Returning early stops requestLocationUpdates from running without a runtime grant,
            // which would throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LogUtils.i(TAG, "定位");
            mCriteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            mCriteria.setAltitudeRequired(false);//无海拔要求
            mCriteria.setBearingRequired(false);//无方位要求
            mCriteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
            String bestProvider = locationManager.getBestProvider(mCriteria, true);
            if (bestProvider != null && locationManager.isProviderEnabled(bestProvider)) {
                locationManager.requestLocationUpdates(bestProvider, 3000, 0, locationListener);
                isIgnoreLocation = false;
            } else {
                isIgnoreLocation = true;
                txt_location.setText("定位不可用，暂不上传定位信息");
            }
        }
    }
    /**
     * Stores the slot in whichClick at tap time, because the camera, gallery and upload callbacks
     * read that field later; then it offers the chooser or goes to the camera permission check.
     */
    private void setClickListener(View view, int clickText) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichClick = clickText;
                LogUtils.d(TAG, "View clicked: " + v.getId() + " with text: " + clickText);
                if (canUseAlbum) {
                    OToastButton.getInstance().show(view,new String[] {getResources().getString(R.string.taking_pictures),getResources().getString(R.string.choose_from_the_mobile_phone_photo_albums)},"pushCarPic", UpLoadActivityBrother.this);

                }
                else{
                    requestTakePhotoPermision();
                }

            }
        });
    }
    /**
     * Same permission gate as takePhoto, but it does not set whichClick, so callers must set the
     * slot first.
     */
    private void requestTakePhotoPermision() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isCameraPermissionGranted = XXPermissions.isGranted(UpLoadActivityBrother.this, Manifest.permission.CAMERA);

            if (!isCameraPermissionGranted) {

                ToastConfirmNormal toastConfirmNormal = new ToastConfirmNormal(UpLoadActivityBrother.this,null,false);
                toastConfirmNormal.withTitle("相机权限申请提示").withInfo("上传取车图片需要通过相机拍摄车身获得，请授权相机权限").withInfoRedColor()
                        .withButton("取消","去授权").withClick(new ToastConfirmNormal.OnButtonClickListener() {
                            @Override
                            public void onClickConfirm(boolean confirm) {
                                if(confirm){
                                    requestPermisonXX();
                                }

                            }
                        }).show();
            } else {
                dispatchTakePictureIntent();
            }
        } else {
            dispatchTakePictureIntent();
        }

    }
    /**
     * Handles the chooser result: obj is the tapped label, matched against the two string
     * resources to pick camera or gallery. Other actions reach only the base class.
     */
    @Override
    public void callback(String action, Object obj) {
        super.callback(action, obj);

        if (action.equals("pushCarPic")) {
           String butTxt = (String)obj;
           if(butTxt.equals(getResources().getString(R.string.taking_pictures))){
               requestTakePhotoPermision();
           }
           else if(butTxt.equals(getResources().getString(R.string.choose_from_the_mobile_phone_photo_albums))){
               checkAndRequestGalleryPermission();
           }

        }
    }
    /**
     * Goes straight to the picker; no runtime permission is requested here.
     */
    private void checkAndRequestGalleryPermission() {
        pickImageFromGallery();
    }

    /**
     * The result returns to onActivityResult under GALLERY_REQUEST_CODE.
     */
    private void pickImageFromGallery() {
        Intent pickImageIntent = PhotoPickUtil.createPickImageIntent();
        startActivityForResult(pickImageIntent,GALLERY_REQUEST_CODE);

    }

    private void requestPermisonForAlbum(){
        pickImageFromGallery();
    }


    /**
     * A long press on a fixed slot previews its local compressed file. An empty path and a missing
     * file give the same toast, and true is returned in every case.
     */
    private void setLongClickListener(View view, int whichLongClick) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 处理长按事件
                String pathByLongClick = getPathByLongClick(whichLongClick);
                if (TextUtils.isEmpty(pathByLongClick)) {
                    Toast.makeText(UpLoadActivityBrother.this, "点击拍照后才能长按查看", Toast.LENGTH_SHORT).show();

                }
                else{
                    File file = new File(pathByLongClick);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (photoview != null && bitmap != null) {
                            photoview.setImageBitmap(bitmap);
                            isShowPhotoView(true);
                        }
                    }
                    else{
                        Toast.makeText(UpLoadActivityBrother.this, "点击拍照后才能长按查看", Toast.LENGTH_SHORT).show();

                    }

                }
                return true; // 返回true表示事件已处理
            }
        });
    }

    /**
     * Precondition: key is 1 to 10, and the list index is key - 1, so slot 1 reads index 0. Fields
     * not yet assigned return null, which the caller treats as not yet taken.
     */
    private String getPathByLongClick(int key) {
        List<String> muchList = new ArrayList<>();
        muchList.add(photoFileOneCompressPath);
        muchList.add(photoFileTwoCompressPath);
        muchList.add(photoFileThreeCompressPath);
        muchList.add(photoFileFourCompressPath);
        muchList.add(photoFileFiveCompressPath);
        muchList.add(photoFileSixCompressPath);
        muchList.add(photoFileSevenCompressPath);
        muchList.add(photoFileEightCompressPath);
        muchList.add(photoFileNineCompressPath);
        muchList.add(photoFileTenCompressPath);
        return muchList.get(key-1);
    }

    /**
     * Asks for CAMERA and opens the camera only when all requested permissions are granted; a
     * permanent denial opens the app's permission settings from the current activity instead.
     */
    private void requestPermisonXX(){
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if(all){
                            dispatchTakePictureIntent();
                        }



                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(GlobalContext.getCurrentActivity(), permissions);
                        }
                    }
                });
    }

    /**
     * Same flow as requestPermisonXX, for fine location: a full grant calls getLocation, and a
     * permanent denial opens the settings page.
     */
    private void requestPermisonLocation(){
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if(all){
                            getLocation();
                        }



                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(GlobalContext.getCurrentActivity(), permissions);
                        }
                    }
                });
    }



    /**
     * Reverse-geocodes each fix, taking the first of up to 20 addresses, and joins the non-empty
     * parts as "admin, locality, subAdmin, subLocality, street, premises postcode". For example,
     * only adminArea A, locality B and thoroughfare C gives "A, B, C," because trim removes the
     * final space but not the comma. A non-empty result is shown and saved under "locationTxt".
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtils.i(TAG, "定位老了");
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // 使用Geocoder获取地址描述
            Geocoder geocoder = new Geocoder(UpLoadActivityBrother.this, Locale.getDefault());
            try {
                // getFromLocation is a blocking lookup and throws IOException when the geocoding
                // service is unavailable; the outer catch handles it.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 20);

                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    StringBuilder addressText = new StringBuilder();
                    try {
                        String country = address.getCountryName(); // 国家名称
                        String adminArea = address.getAdminArea(); // 管理区/州/省名称
                        String locality = address.getLocality(); // 地区/城市名称
                        String subAdminArea = address.getSubAdminArea(); // 次级管理区名称
                        String subLocality = address.getSubLocality(); // 次级地区名称
                        String throughFare = address.getThoroughfare(); // 街道名称
                        String premises = address.getPremises(); // 特定场所名称
                        String postalCode = address.getPostalCode(); // 邮政编码


                        if (!TextUtils.isEmpty(adminArea)) {
                            addressText.append(adminArea).append(", ");
                        }
                        if (!TextUtils.isEmpty(locality)) {
                            addressText.append(locality).append(", ");
                        }
                        if (!TextUtils.isEmpty(subAdminArea)) {
                            addressText.append(subAdminArea).append(", ");
                        }
                        if (!TextUtils.isEmpty(subLocality)) {
                            addressText.append(subLocality).append(", ");
                        }
                        if (!TextUtils.isEmpty(throughFare)) {
                            addressText.append(throughFare).append(", ");
                        }
                        if (!TextUtils.isEmpty(premises)) {
                            addressText.append(premises);
                        }
                        if (!TextUtils.isEmpty(postalCode)) {
                            addressText.append(" ").append(postalCode);
                        }
                        LogUtils.d(TAG, "Full Address: " + addressText.toString().trim());
                        txt_location.setText(addressText.toString().trim());
                        // Submit reads locationTxt to decide which request builder it uses.
                        locationTxt = addressText.toString().trim();
                        txt_location.setTextColor(Color.parseColor("#000000"));
                        if(!TextUtils.isEmpty(locationTxt)){
                            changeMapSetInfo(10,locationTxt);
                        }
                        LogUtils.i(TAG, "拿到定位"+locationTxt);
                        // Stops updates after the first address, so later fixes do not overwrite
                        // the label and record. If geocoding fails or finds nothing, this line is
                        // not reached and each later fix tries again.
                        if (locationManager != null && locationListener != null) {
                            locationManager.removeUpdates(locationListener);
                        }
                    } catch (NullPointerException e) {
                        // 处理address对象中可能为空的属性
                        LogUtils.e(TAG, "Some address components are missing.", e);
                    }
                }
            } catch (IOException e) {
                // 处理地理编码失败的情况
                LogUtils.e(TAG, "Error getting address description.", e);
            }
        }
    };



    /**
     * Creates a file in the app's external pictures folder and passes its URI as EXTRA_OUTPUT, so
     * the camera writes the full-size photo there. From API 24 it uses a FileProvider content URI
     * with read and write grants and the package name as authority, which must match a provider
     * declared in the manifest; earlier versions use a file URI. If creating the file fails,
     * nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // Kept in the field so onActivityResult can find the file after the camera returns.
            this.photoFile = photoFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                this.photoURI = Uri.fromFile(photoFile);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    // Create an image file name for storing camera photo
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a unique number between this prefix and ".jpg", so two shots in
        // the same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }
    /**
     * Divides the byte count by 1048576 and formats it with at most two decimals: 1572864 bytes
     * gives "1.5M" and 1048576 gives "1M".
     */
    public static String getFileSizeInMB(File file) {
        // 获取文件大小，单位为字节
        long fileSizeInBytes = file.length();
        // 将字节转换为兆字节
        double fileSizeInMB = (double) fileSizeInBytes / (1024 * 1024);
        // 使用DecimalFormat抹去小数点后多余的零
        DecimalFormat df = new DecimalFormat("#.##");
        // 返回格式化后的文件大小字符串，并附加单位"M"
        return df.format(fileSizeInMB) + "M";
    }

    /**
     * Compresses with Luban into the app's pictures folder. On success it shows the loading
     * overlay, starts the upload and records the local path against the current whichClick. Slots
     * below 11 are saved under KEY_ARRAY[slot - 1] (slot 1 is "one"), and slots 11 to 25 under
     * slot + 1 (slot 12 is "13"). A compression error is toasted, and the slot stays empty.
     */
    private void compressImage(File imageFile, ImageView imagePreview) {
        // 创建Luban压缩任务
        String targetDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        LogUtils.i(TAG,"原图大小="+getFileSizeInMB(imageFile));

            Luban.with(UpLoadActivityBrother.this).load(imageFile).setTargetDir(targetDir).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    LogUtils.i(TAG,"开始上传=");
                    handleSetLoading(1);

                    // The upload is asynchronous, so the local path below is recorded before its
                    // response arrives.
                    upLoadImageMy(file);

                    LogUtils.i(TAG,"压缩后的大小="+getFileSizeInMB(file));

                    String path = file.getAbsolutePath();
                    if (whichClick<11){
                        changeMapSetInfo(whichClick-1,path);
                    }
                    else if(whichClick>=11&&whichClick<=25){
                        changeMapSetInfo(whichClick+1,path);
                    }
                    // Grid slots store the local file on item slot - 5, which the grid long press
                    // reads.
                    if(whichClick>=5){
                        list.get(whichClick-5).compRessPicpath=path;
                    }
                    // Only slots 1 to 4 fill their compressed-path fields, the ones
                    // checkImgIsUpload requires.
                    switch (whichClick) {
                        case 1:
                            photoFileOneCompressPath=path;
                            break;
                        case 2:
                            photoFileTwoCompressPath=path;
                            break;
                        case 3:
                            photoFileThreeCompressPath=path;
                            break;
                        case 4:
                            photoFileFourCompressPath=path;
                            break;

                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(UpLoadActivityBrother.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                }
            }).launch();
        }
    /**
     * Main-looper handler that lets upload callbacks update views: what 100 carries a server path
     * in obj to draw, and what 101 carries 1 or 0 in arg1 to show or hide the overlay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what==100){
                setImageByClickId((String) msg.obj);
            } else if (what == 101) {
                setLoadingView(msg.arg1);
            }
        }
    };

    /**
     * Posts to the main thread; the target slot is read from whichClick when the message is
     * handled, not when it is sent.
     */
    private void handleSetImage(String path){
        Message message = Message.obtain();
        message.obj = path;
        message.what = 100;
        handler.sendMessage(message);
    }
    private void handleSetLoading(int state){
        Message message = Message.obtain();
        message.arg1=state;
        message.what=101;
        handler.sendMessage(message);
    }
    /**
     * Any state other than 1 hides the overlay.
     */
    private void setLoadingView(int state){
        loading_view_layout.setVisibility(state==1?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Slots 1 to 4 load the path into their fixed view with Glide. Every other slot is treated as
     * grid index slot - 5: its bean and adapter row are updated, and the path is recorded in
     * muchBeanMap for submit, so slot 5 updates grid row 0.
     */
    private void setImageByClickId(String path){
        switch (whichClick) {
            case 1:
                setImage(iv_front,path);
                break;
            case 2:
                setImage(iv_behind,path);
                break;
            case 3:
                setImage(iv_right,path);
                break;
            case 4:
                setImage(iv_left,path);
                break;
            default:
                int i = whichClick-5;
                MuchPicBean muchPicBean = this.list.get(i);
                muchPicBean.picAderess=path;
                mAdapter.notifyItemChanged(i);
                muchBeanMap.put(whichClick,path);

                break;
        }
    }

    /**
     * Glide loads asynchronously and ties the request to this activity's lifecycle.
     */
    private void setImage(ImageView imageView, String imageUrl) {
        Glide.with(this).load(imageUrl).into(imageView);
    }

    /**
     * Sends the file through OkHttpUtil, and the overlay is hidden on success and on failure. Code
     * 0 means msg holds the server path; it is drawn into the slot when non-empty and, for slots 1
     * to 4, stored as the success path that submit needs. Non-zero codes leave the slot without a
     * server path.
     */
    private void upLoadImageMy(File file) {
        OkHttpUtil.uploadImage(file, new OkHttpCallBackForProcessingAll() {
            @Override
            public void onSuccess(JsonObject result) {
                handleSetLoading(0);
                int code = result.get("code").getAsInt();
                String imgPath = result.get("msg").getAsString();
                if(code==0){
                    LogUtils.i(TAG,"上传图片成功="+imgPath);
                    if(!TextUtils.isEmpty(imgPath)){
                        handleSetImage(imgPath);
                        LogUtils.i(TAG,"上传图片成功第"+whichClick+"张图片");

                    }
                    switch (whichClick) {
                        case 1:
                            oneSuccessPath=imgPath;
                            break;
                        case 2:
                            twoSuccessPath=imgPath;
                            break;
                        case 3:
                            threeSuccessPath=imgPath;
                            break;
                        case 4:
                            fourSuccessPath=imgPath;
                            break;
                    }
                }
            }

            @Override
            public void onFail() {
                handleSetLoading(0);
            }
        });
    }
    /**
     * Camera result: the photo written to photoFile is compressed for the current slot, whether or
     * not the intent also carries a "data" thumbnail. Gallery
     * result: the picked URI goes to handleGalleryResult. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;
            if (data != null) {
                if (data.hasExtra("data")) {
                    imageBitmap = data.getParcelableExtra("data");
                }
            }
            if (photoFile != null) {
                ImageView viewById = getViewById(whichClick);
                compressImage(photoFile, viewById);
            }


        }
        else if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                handleGalleryResult(selectedImageUri);
            }
        }
    }
    /**
     * Tries to resolve the URI to a readable file through PhotoPickUtil, and otherwise copies the
     * content stream to a cache file first. Any exception becomes a log entry and a toast.
     */
    private void handleGalleryResult(Uri selectedImageUri) {
        try {
            // 获取文件路径
            File tempFile = getFileFromURI(this, selectedImageUri);
            if (tempFile != null && tempFile.exists()) {
                ImageView viewById = getViewById(whichClick);
                compressImage(tempFile, viewById);
            } else {
                // 如果无法直接获取文件路径，创建一个临时文件
                createTempFileFromUri(selectedImageUri);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "处理相册图片失败", e);
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the stream in 4096-byte chunks to a temp_*.jpg in the cache directory, then
     * compresses that copy for the current slot. A null stream does nothing; an IOException is
     * logged and toasted, and both streams are closed either way.
     */
    private void createTempFileFromUri(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                File tempFile = File.createTempFile("temp_", ".jpg", getCacheDir());
                try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                ImageView viewById = getViewById(whichClick);
                compressImage(tempFile, viewById);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "创建临时文件失败", e);
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
        }
    }
    private File getFileFromURI(Context context, Uri uri) {
        return PhotoPickUtil.uriToFile(context, uri);
    }
    /**
     * Returns the fixed view for slots 1 to 10 and null for the grid-only slots 11 and up.
     */
    private ImageView getViewById(int whichClick){
        switch (whichClick) {
            case 1:
                return iv_front;
            case 2:
                return iv_behind;
            case 3:
                return iv_right;
            case 4:
                return iv_left;
            case 5:
                return iv_vehicle_damage_one;
            case 6:
                return iv_vehicle_damage_two;
            case 7:
                return iv_vehicle_damage_three;
            case 8:
                return iv_vehicle_damage_four;
            case 9:
                return iv_vehicle_damage_five;
            case 10:
                return iv_vehicle_damage_six;


            default:
                return null;
        }

    }




    /**
     * Last URI handed to the camera; setImage(ImageView) shows it directly without compression.
     */
    Uri photoURI;
    private void setImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageURI(photoURI);
        }
    }
    /**
     * Empty overrides of ActivityBase hooks; this screen builds its views in onCreate and
     * initEvents instead.
     */
    @Override
    protected void invalidateUI() {

    }

    /**
     * Unregisters the listener so no location callback reaches this activity's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位管理器的请求
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected void popView(int whichView) {

    }
    private void saveToLocal(int pic, String path) {

    }

}
