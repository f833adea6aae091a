/*
 * Builds the JSON request bodies that the app's HTTP calls send, with one static method per
 * request. Each method makes a fresh Gson JsonObject, copies its arguments under fixed server key
 * names and returns it. No state is shared between calls, so the methods can run in any order and
 * on any thread. Paged requests carry the page number under "current" and the page size under
 * "size". The photo-upload builders also turn a String array into a JSON array and log the
 * finished body before returning it.
 */
package ctrl.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.utils.Log;

public class Netpram {
    /**
     * taskStatus goes out under "status", so arguments 2, 1, 20 give
     * {"status":2,"current":1,"size":20}; no range check is made, so zero or negative pages are
     * sent as given.
     */
    public static JsonObject getOrderForm(int taskStatus, int page, int size) {
        JsonObject jo = new JsonObject();
        jo.addProperty("status", taskStatus);
        jo.addProperty("current", page);
        jo.addProperty("size", size);
        return jo;
    }

    /**
     * Pages one car's maintenance records, with carId next to the usual "current"/"size" pair.
     */
    public static JsonObject getMantancesParam(int carId, int page, int size) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        jo.addProperty("current", page);
        jo.addProperty("size", size);
        return jo;

    }

    /**
     * id is sent as "maintenanceFactoryId" and remark as "content"; a null remark is stored as
     * JSON null by addProperty.
     */
    public static JsonObject getMantancessubscribeParam(int carId, int id, int type, String remark) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        jo.addProperty("maintenanceFactoryId", id);
        jo.addProperty("type", type);
        jo.addProperty("content", remark);
        return jo;
    }

    /**
     * Sends only the car and factory ids, under the same key names that the subscribe body uses.
     */
    public static JsonObject getEndMantanceParam(int carId, int maintenanceFactoryId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        jo.addProperty("maintenanceFactoryId", maintenanceFactoryId);
        return jo;
    }

    /**
     * Same paging keys as getOrderForm but with no "status" key, so the body does not narrow
     * results by status.
     */
    public static JsonObject getAllOrderForm(int page, int size) {
        JsonObject jo = new JsonObject();
        jo.addProperty("current", page);
        jo.addProperty("size", size);
        return jo;
    }

    /**
     * The order id is sent as "orderNum" and the int argument as "billType".
     */
    public static JsonObject getBillByOrderForm(String orderFormID, int billType) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderFormID);
        jo.addProperty("billType", billType);
        return jo;
    }

    public static JsonObject getPayWayByOrderForm(String orderFormID) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderFormID);
        return jo;
    }

    //获取二维码地址
    public static JsonObject getQrCodeByBillNum(String billNum, int type, String amount) {
        JsonObject jo = new JsonObject();
        jo.addProperty("billNum", billNum);
        jo.addProperty("qrType", type);
        jo.addProperty("amount", amount);
        return jo;
    }

    //获取二维码地址  无金额
    public static JsonObject getQrCodeByBillNumNoAmount(String billNum, int type, int billType) {
        JsonObject jo = new JsonObject();
        jo.addProperty("billNum", billNum);
        jo.addProperty("qrType", type);
        jo.addProperty("billType", billType);
        return jo;
    }

    /**
     * url is sent as "paymentImg"; amount is a double, so it becomes
     * a JSON number, e.g. 99.5 gives "amount":99.5.
     */
    public static JsonObject tijiaoRequstParam(String billNum, int qrType, double amount, String url, int billType) {
        JsonObject jo = new JsonObject();
        jo.addProperty("billNum", billNum);
        jo.addProperty("qrType", qrType);
        jo.addProperty("amount", amount);
        jo.addProperty("paymentImg", url);
        jo.addProperty("billType", billType);
        return jo;
    }

    /**
     * The two getBillPaypram overloads share their keys and differ only in the JSON type of
     * "total": this one writes a number (35.0 gives "total":35.0) and the String one writes a
     * string ("35.00" gives "total":"35.00"). Java picks the overload from the static type of the
     * argument.
     */
    public static JsonObject getBillPaypram(int billId, double total, int billType) {
        JsonObject jo = new JsonObject();
        jo.addProperty("billId", billId);
        jo.addProperty("total", total);
        jo.addProperty("billType", billType);
        return jo;
    }


    public static JsonObject getBillPaypram(int billId, String total, int billType) {
        JsonObject jo = new JsonObject();
        jo.addProperty("billId", billId);
        jo.addProperty("total", total);
        jo.addProperty("billType", billType);
        return jo;
    }

    /**
     * The two checkBill overloads build unrelated bodies: this one holds only a long carId, the
     * other holds version details.
     */
    public static JsonObject checkBill(long carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;
    }

    public static JsonObject checkBill(String systemType, String versionCode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("systemType", systemType);
        jo.addProperty("versionCode", versionCode);
        return jo;
    }

    public static JsonObject getCompanyName(long carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;
    }

    public static JsonObject getFreezeState(int carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;
    }

    public static JsonObject checkMaintainParam(int carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;
    }

    /**
     * Each argument goes out under the server key of the same name.
     */
    public static JsonObject getUpLoadImgParam(String orderNum, String location, String frontImg, String rearImg, String leftImg, String rightImg, String[] damageImgs) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderNum);
        jo.addProperty("location", location);
        jo.addProperty("frontImg", frontImg);
        jo.addProperty("rearImg", rearImg);
        jo.addProperty("leftImg", leftImg);
        jo.addProperty("rightImg", rightImg);
        Gson gson = new Gson();
        // Gson writes the array to JSON text and parses it back as a JsonArray, keeping order, so
        // {"a.jpg","b.jpg"} becomes "damageImgs":["a.jpg","b.jpg"].
        JsonArray jsonArray = gson.fromJson(gson.toJson(damageImgs), JsonArray.class);
        jo.add("damageImgs", jsonArray);
        // The whole body, including every image reference, is written to the log before it is
        // returned.
        Log.i("离线上传", jo.toString());
        return jo;
    }

    /**
     * Same body as getUpLoadImgParam except that "damageImgs" is left out.
     */
    public static JsonObject getUpLoadImgParamNoDamageImgs(String orderNum, String location, String frontImg, String rearImg, String leftImg, String rightImg) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderNum);
        jo.addProperty("location", location);
        jo.addProperty("frontImg", frontImg);
        jo.addProperty("rearImg", rearImg);
        jo.addProperty("leftImg", leftImg);
        jo.addProperty("rightImg", rightImg);
        Log.i("离线上传", jo.toString());
        return jo;
    }


    /**
     * Same as getUpLoadImgParam but without the "location" key; the damage array is still added.
     */
    public static JsonObject getUpLoadImgParamNoLocation(String orderNum, String frontImg, String rearImg, String leftImg, String rightImg, String[] damageImgs) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderNum);
        jo.addProperty("frontImg", frontImg);
        jo.addProperty("rearImg", rearImg);
        jo.addProperty("leftImg", leftImg);
        jo.addProperty("rightImg", rightImg);
        Gson gson = new Gson();
        JsonArray jsonArray = gson.fromJson(gson.toJson(damageImgs), JsonArray.class);
        jo.add("damageImgs", jsonArray);
        Log.i("离线上传", jo.toString());
        return jo;
    }

    /**
     * Keeps only the order number and the four side photos, with the same key mapping as the other
     * upload builders.
     */
    public static JsonObject getUpLoadImgParamNoLocationNoDamageImgs(String orderNum, String frontImg, String rearImg, String leftImg, String rightImg) {
        JsonObject jo = new JsonObject();
        jo.addProperty("orderNum", orderNum);
        jo.addProperty("frontImg", frontImg);
        jo.addProperty("rearImg", rearImg);
        jo.addProperty("leftImg", leftImg);
        jo.addProperty("rightImg", rightImg);
        Log.i("离线上传", jo.toString());
        return jo;
    }

    /**
     * Both this method and getCerterficByCarId send a body holding only the int carId.
     */
    public static JsonObject getMantanceNoticeParam(int carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;

    }

    public static JsonObject getCerterficByCarId(int carId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("carId", carId);
        return jo;

    }
}
