package view.basicview.vehicleservice;

import android.content.Context;
import android.net.Uri;

import common.PhotoPickUtil;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtils {
    
    /**
     * 从URI获取File对象
     * @param context 上下文
     * @param uri 图片URI
     * @return 文件对象
     */
    public static File getFileFromURI(Context context, Uri uri) {
        // 使用PhotoPickUtil中的方法处理URI
        return PhotoPickUtil.uriToFile(context, uri);
    }
}
