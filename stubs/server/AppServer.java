/*
 * Stand-in for the app's HTTP server, which cannot be had: a small in-memory server on this
 * machine (JDK HttpServer) that answers every path the app calls with JSON in the shapes its beans
 * read. It is seeded with one user, one car, order forms with bills and pay ways, to-dos and
 * violations, and it keeps what is posted while it runs. Car commands are accepted and the car's
 * status follows them.
 * Run alone: java server.AppServer [port] (default 18080, the app's server_url setting).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Each request has its query and JSON body fields merged into one object, which is recorded in
 * lastRequest and then routed by path, under the server's lock, to handlers that read and change
 * the seeded lists. Every JSON reply uses a code and msg envelope, with code 0 and a data field on
 * success. Paths under files/ return stored bytes as JPEG, and the upload path stores the first
 * part of a multipart body and answers with its address in msg.
 */
public class AppServer {
    public final JsonObject user = new JsonObject();
    public final JsonObject car = new JsonObject();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> bills = new ArrayList<>();
    public final List<JsonObject> todos = new ArrayList<>();
    public final List<JsonObject> violations = new ArrayList<>();
    public final List<JsonObject> reservations = new ArrayList<>();
    public final List<JsonObject> bookings = new ArrayList<>();
    public final List<JsonObject> payments = new ArrayList<>();
    public final List<JsonObject> pickUps = new ArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last body or query that reached each path. */
    public final Map<String, JsonObject> lastRequest = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String[]> captchas = new ConcurrentHashMap<>();
    /** The code drawn on the last captcha image, as its reader sees it. */
    public volatile String lastCaptchaCode;
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("server on " + server.getBaseUrl());
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    private AppServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private void seed() {
        user.addProperty("id", 1);
        user.addProperty("phone", "13800000000");
        user.addProperty("password", "123456");
        user.addProperty("employee", true);
        user.addProperty("active", true);
        car.addProperty("ide", 1);
        car.addProperty("num", "粤B12345");
        car.addProperty("isActive", 1);
        JsonObject status = new JsonObject();
        for (String flag : new String[]{"isON", "isStart", "isTheft", "afterBehindOpen", "batteryStatus", "circuit", "keyHeat"}) {
            status.addProperty(flag, 0);
        }
        status.addProperty("isOnline", 1);
        status.addProperty("isLock", 1);
        car.add("status", status);
        int[] statuses = {3, 1, 2, 7, 4, 5, 6};
        for (int i = 1; i <= 13; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("orderNum", String.format("DD%04d", i));
            order.addProperty("status", statuses[(i - 1) % statuses.length]);
            order.addProperty("carNum", "粤B12345");
            order.addProperty("startTime", "2026-12-01");
            order.addProperty("endTime", "2027-03-01");
            order.addProperty("selfTakeCar", i == 1 ? 1 : 0);
            // Every third order is paid through the mini-programs, the others directly.
            JsonObject ways = new JsonObject();
            for (String way : new String[]{"aliDirectPay", "aliQrDirectPay", "wxQrDirectPay", "wxDirectPay"}) ways.addProperty(way, i % 3 == 0 ? 0 : 1);
            for (String way : new String[]{"wxAllinPay", "wxHeePay", "plutusPay", "plutusAliPay"}) ways.addProperty(way, i % 3 == 0 ? 1 : 0);
            order.add("payWays", ways);
            orders.add(order);
            for (int phase = 1; phase <= 3; phase++) {
                JsonObject bill = new JsonObject();
                bill.addProperty("ide", bills.size() + 1);
                bill.addProperty("billNum", String.format("ZD%04d%02d", i, phase));
                bill.addProperty("orderNum", order.get("orderNum").getAsString());
                bill.addProperty("phase", phase);
                bill.addProperty("billType", 1);
                bill.addProperty("rent", 3000.0);
                bill.addProperty("unpaidRent", 3000.0);
                bill.addProperty("lateFee", phase == 1 ? 50.0 : 0.0);
                bill.addProperty("unpaidLateFee", phase == 1 ? 50.0 : 0.0);
                bill.addProperty("repaymentStatus", phase == 1 ? "4" : phase == 2 ? "2" : "1");
                bill.addProperty("deductTime", "2026-1" + phase + "-01");
                bill.addProperty("offlinePay", 0.0);
                bills.add(bill);
            }
            JsonObject other = new JsonObject();
            other.addProperty("ide", bills.size() + 1);
            other.addProperty("billNum", String.format("QT%04d", i));
            other.addProperty("orderNum", order.get("orderNum").getAsString());
            other.addProperty("billType", 2);
            other.addProperty("billName", "违章代缴");
            other.addProperty("receiveAmount", 200.0);
            other.addProperty("unpaidAmount", 200.0);
            other.addProperty("repaymentStatus", "1");
            other.addProperty("offlinePay", 0.0);
            bills.add(other);
        }
        String[] titles = {"延期还车确认", "续租确认", "修改日期确认", "租金上涨确认"};
        for (int i = 1; i <= 12; i++) {
            JsonObject todo = new JsonObject();
            todo.addProperty("id", i);
            todo.addProperty("type", (i - 1) % 4 + 1);
            todo.addProperty("title", titles[(i - 1) % 4]);
            todo.addProperty("createTime", "2026-12-" + (10 + i));
            todo.addProperty("status", 0);
            todos.add(todo);
        }
        for (int i = 1; i <= 12; i++) {
            JsonObject violation = new JsonObject();
            violation.addProperty("time", "2026-11-" + (10 + i));
            violation.addProperty("address", "深南大道" + i + "号");
            violation.addProperty("reason", "违反禁令标志");
            violation.addProperty("fine", 200);
            violation.addProperty("score", 3);
            violation.addProperty("handled", i % 3 == 0 ? 1 : 0);
            violations.add(violation);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        try {
            if (path.startsWith("files/")) {
                byte[] file = files.get(path);
                send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonObject request = query(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("saas/app/upload")) {
                answerJson(exchange, upload(raw, type));
                return;
            }
            if (raw.length > 0) {
                JsonElement body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> request.add(e.getKey(), e.getValue()));
            }
            lastRequest.put(path, request);
            JsonObject answer;
            synchronized (this) {
                answer = route(path, request);
            }
            answerJson(exchange, answer);
        } catch (Exception e) {
            e.printStackTrace();
            answerJson(exchange, fail(500, String.valueOf(e)));
        }
    }

    private JsonObject route(String path, JsonObject q) {
        switch (path) {
            case "saas/app/order/list":
                return ok(page(orders, integer(q, "current"), integer(q, "size")));
            case "saas/app/bill/listByOrder": {
                JsonArray list = new JsonArray();
                int billType = integer(q, "billType");
                for (JsonObject bill : bills) {
                    if (bill.get("orderNum").getAsString().equals(string(q, "orderNum"))
                            && (billType == 0 || bill.get("billType").getAsInt() == billType)) list.add(bill);
                }
                return ok(list);
            }
            case "saas/app/bill/payWays": {
                for (JsonObject order : orders) {
                    if (string(order, "orderNum").equals(string(q, "orderNum"))) return ok(order.get("payWays"));
                }
                return fail(1, "订单不存在");
            }
            case "saas/app/bill/aliPay": {
                JsonObject bill = bill("ide", string(q, "billId"));
                if (bill == null) return fail(1, "账单不存在");
                JsonObject data = new JsonObject();
                data.addProperty("body", "biz_content={\"out_trade_no\":\"" + bill.get("billNum").getAsString()
                        + "\",\"total_amount\":\"" + string(q, "total") + "\"}");
                return ok(data);
            }
            case "saas/app/bill/wxPay": {
                JsonObject bill = bill("ide", string(q, "billId"));
                if (bill == null) return fail(1, "账单不存在");
                JsonObject data = new JsonObject();
                data.addProperty("appid", "WX_APP_ID_PLACEHOLDER");
                data.addProperty("partnerid", "1900000001");
                data.addProperty("prepayid", "wx" + bill.get("billNum").getAsString() + System.currentTimeMillis());
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", Long.toHexString(random.nextLong()));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("sign", Integer.toHexString(data.toString().hashCode()));
                return ok(data);
            }
            case "saas/app/bill/qrCode": {
                JsonObject data = new JsonObject();
                String name = string(q, "billNum") + "_" + string(q, "amount");
                data.addProperty(integer(q, "qrType") == 1 ? "aliDirectQr" : "wxDirectQr", base + "files/qr_" + name + ".png");
                files.put("files/qr_" + name + ".png", png(name));
                return ok(data);
            }
            case "saas/app/bill/offlinePay": {
                JsonObject bill = bill("billNum", string(q, "billNum"));
                if (bill == null) return fail(1, "账单不存在");
                if (string(q, "paymentImg").isEmpty()) return fail(1, "请上传支付截图");
                double amount = q.get("amount").getAsDouble();
                bill.addProperty("offlinePay", bill.get("offlinePay").getAsDouble() + amount);
                payments.add(q);
                return ok(JsonNull.INSTANCE);
            }
            case "saas/app/car/certificate": {
                JsonObject cert = new JsonObject();
                cert.addProperty("carId", integer(q, "carId"));
                cert.addProperty("drivingLicenseFrontImg", base + "files/cert_front.jpg");
                cert.addProperty("drivingLicenseBackImg", base + "files/cert_back.jpg");
                cert.addProperty("drivingLicenseFrontPdfName", "行驶证正本.pdf");
                cert.addProperty("registrationLicenseImg", base + "files/cert_registration.jpg");
                cert.addProperty("compulsoryInsuranceUrl", base + "files/compulsory.pdf");
                cert.addProperty("compulsoryInsurancePdfName", "交强险.pdf");
                cert.addProperty("commercialInsuranceUrl", base + "files/commercial.jpg");
                return ok(cert);
            }
            case "saas/app/maintenance/factories": {
                List<JsonObject> factories = new ArrayList<>();
                String[] names = {"福田维修中心", "南山保养站"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject factory = new JsonObject();
                    factory.addProperty("id", i + 1);
                    factory.addProperty("name", names[i]);
                    factories.add(factory);
                }
                return ok(page(factories, integer(q, "current"), integer(q, "size")));
            }
            case "saas/app/maintenance/subscribe":
                if (integer(q, "maintenanceFactoryId") < 1 || integer(q, "maintenanceFactoryId") > 2) return fail(1, "服务厂不存在");
                bookings.add(q);
                return ok(JsonNull.INSTANCE);
            case "saas/app/maintenance/check": {
                JsonObject maintain = new JsonObject();
                maintain.addProperty("orderNum", orders.get(0).get("orderNum").getAsString());
                maintain.addProperty("selfTakeCar", orders.get(0).get("selfTakeCar").getAsInt());
                return ok(maintain);
            }
            case "saas/app/selfTakeInfo": {
                JsonObject info = new JsonObject();
                boolean done = false;
                for (JsonObject pickUp : pickUps) done |= string(pickUp, "orderNum").equals(string(q, "orderNum"));
                info.addProperty("restrictedUse", done ? 0 : 1);
                info.addProperty("photoUpload", 1);
                return ok(info);
            }
            case "saas/app/selfTake/upload":
                for (String side : new String[]{"frontImg", "rearImg", "leftImg", "rightImg"}) {
                    if (string(q, side).isEmpty()) return fail(1, "缺少" + side);
                }
                pickUps.add(q);
                return ok(JsonNull.INSTANCE);
            case "saas/app/car/list": {
                JsonArray cars = new JsonArray();
                if (user.get("active").getAsBoolean()) cars.add(car);
                return ok(cars);
            }
            case "saas/app/car/control":
                return control(integer(q, "carId"), integer(q, "instruction"));
            case "saas/userInfo/checkPassword":
                return user.get("password").getAsString().equals(string(q, "password")) ? ok(JsonNull.INSTANCE) : fail(1, "密码错误");
            case "saas/fenceUnlockApply/query": {
                JsonArray list = new JsonArray();
                reservations.forEach(list::add);
                return ok(list);
            }
            case "saas/fenceUnlockApply/apply": {
                JsonObject reservation = q.deepCopy();
                reservation.addProperty("id", String.valueOf(reservations.size() + 1));
                reservation.addProperty("status", 0);
                reservations.add(reservation);
                return ok(JsonNull.INSTANCE);
            }
            case "saas/fenceUnlockApply/cancel":
                for (JsonObject reservation : reservations) {
                    if (string(reservation, "id").equals(string(q, "id"))) {
                        reservation.addProperty("status", 2);
                        return ok(JsonNull.INSTANCE);
                    }
                }
                return fail(1, "预约不存在");
            case "saas/employee/add": {
                if (integer(q, "userId") != user.get("id").getAsInt() || !user.get("employee").getAsBoolean()) return ok(JsonNull.INSTANCE);
                JsonObject data = new JsonObject();
                data.addProperty("signUrl", "https://sign.example/agency?userId=" + integer(q, "userId"));
                return ok(data);
            }
            case "saas/smsSecurity/captcha":
                return captcha();
            case "saas/userInfo/editPhoneNumSendCaptcha": {
                String[] captcha = captchas.remove(string(q, "captchaToken"));
                if (captcha == null || Long.parseLong(captcha[1]) < System.currentTimeMillis()) return fail(1, "图形验证码已过期");
                if (!captcha[0].equalsIgnoreCase(string(q, "captchaCode"))) return fail(1, "图形验证码错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(string(q, "newPhoneNum"), code);
                System.out.println("SMS to " + string(q, "newPhoneNum") + ": " + code);
                return ok(JsonNull.INSTANCE);
            }
            case "saas/userInfo/editPhoneNum": {
                String phone = string(q, "newPhoneNum");
                if (!string(q, "captcha").equals(smsCodes.get(phone))) return fail(1, "验证码错误");
                smsCodes.remove(phone);
                user.addProperty("phone", phone);
                return ok(JsonNull.INSTANCE);
            }
            case "saas/userInfo/logoutUser":
                user.addProperty("active", false);
                return ok(JsonNull.INSTANCE);
            case "saas/app/confirmsByCarNum":
                return ok(page(todos, integer(q, "current"), integer(q, "size")));
            case "saas/app/ConfirmDetailById":
                return todoDetail(integer(q, "confirmId"));
            case "saas/app/violation/list":
                return ok(page(violations, integer(q, "current"), integer(q, "size")));
            case "saas/app/violation/count": {
                int count = 0;
                for (JsonObject violation : violations) if (violation.get("handled").getAsInt() == 0) count++;
                return ok(new com.google.gson.JsonPrimitive(count));
            }
            default:
                if (path.matches("saas/app/\\d+/(confirm|refuse)")) return answerTodo(path, q);
                return fail(404, "no such path: " + path);
        }
    }

    private JsonObject control(int carId, int instruction) {
        if (carId != car.get("ide").getAsInt()) return fail(1, "车辆不存在");
        JsonObject status = car.getAsJsonObject("status");
        switch (instruction) {
            case 1:
                status.addProperty("isON", 1);
                status.addProperty("isStart", 1);
                break;
            case 2:
                status.addProperty("isON", 0);
                status.addProperty("isStart", 0);
                break;
            case 3:
                status.addProperty("isLock", 1);
                break;
            case 4:
                status.addProperty("isLock", 0);
                break;
            case 5:
                status.addProperty("afterBehindOpen", 1);
                break;
            case 16:
                status.addProperty("keyHeat", 1);
                break;
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject todoDetail(int id) {
        JsonObject todo = todo(id);
        if (todo == null) return fail(1, "待办不存在");
        String[][] fields = {{"originalReturnTime", "newReturnTime"}, {"originalEndTime", "newEndTime"},
                {"originalDate", "newDate"}, {"originalRent", "newRent"}};
        String[][] values = {{"2027-03-01", "2027-03-08"}, {"2027-03-01", "2027-06-01"},
                {"2026-12-20", "2026-12-22"}, {"3000", "3200"}};
        int type = todo.get("type").getAsInt() - 1;
        JsonObject detail = new JsonObject();
        detail.addProperty(fields[type][0], values[type][0]);
        detail.addProperty(fields[type][1], values[type][1]);
        return ok(detail);
    }

    private JsonObject answerTodo(String path, JsonObject q) {
        JsonObject todo = todo(Integer.parseInt(path.split("/")[2]));
        if (todo == null) return fail(1, "待办不存在");
        if (todo.get("status").getAsInt() != 0) return fail(1, "该待办已处理");
        boolean confirm = path.endsWith("confirm");
        todo.addProperty("status", confirm ? 1 : 2);
        if (!confirm) todo.addProperty("refuseReason", string(q, "refuseReason"));
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject captcha() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        String token = Long.toHexString(random.nextLong());
        captchas.put(token, new String[]{code.toString(), String.valueOf(System.currentTimeMillis() + 120_000)});
        System.out.println("captcha " + token + ": " + code);
        lastCaptchaCode = code.toString();
        JsonObject data = new JsonObject();
        data.addProperty("captchaToken", token);
        data.addProperty("expireSeconds", 120);
        data.addProperty("imageBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code.toString())));
        return ok(data);
    }


    private byte[] png(String text) {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(text.length() > 8 ? text.substring(0, 8) : text, 8, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private JsonObject upload(byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) return fail(1, "没有文件");
        String name = "files/" + (files.size() + 1) + ".jpg";
        byte[] file = new byte[end - start];
        System.arraycopy(raw, start, file, 0, file.length);
        files.put(name, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", base + name);
        return answer;
    }

    private JsonObject page(List<JsonObject> all, int current, int size) {
        if (current < 1) current = 1;
        if (size < 1) size = 10;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("records", records);
        return page;
    }

    private JsonObject bill(String key, String value) {
        for (JsonObject bill : bills) if (bill.get(key).getAsString().equals(value)) return bill;
        return null;
    }

    private JsonObject todo(int id) {
        for (JsonObject todo : todos) if (todo.get("id").getAsInt() == id) return todo;
        return null;
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String string(JsonObject q, String key) {
        JsonElement element = q.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static int integer(JsonObject q, String key) {
        String value = string(q, key);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "OK");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void answerJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
