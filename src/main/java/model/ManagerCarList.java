/*
 * The user's cars as the server last sent them; the current car is the first active one.
 */
package model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.carlist.DataCarInfo;
import model.carlist.DataCarStatus;

public class ManagerCarList {
    /**
     * Created lazily by getInstance on first use.
     */
    private static ManagerCarList instance;
    private List<DataCarInfo> carList = new ArrayList<>();

    public static ManagerCarList getInstance() {
        if (instance == null) instance = new ManagerCarList();
        return instance;
    }

    /**
     * Replaces the whole cached list from the server's JSON array. A null array or a null parse
     * result gives an empty list, so carList is never null and readers need no null check.
     */
    public void saveCarList(JsonArray cars) {
        List<DataCarInfo> list = cars == null ? null
                : new Gson().<List<DataCarInfo>>fromJson(cars, new TypeToken<List<DataCarInfo>>() {
                }.getType());
        carList = list == null ? new ArrayList<>() : list;
    }

    public List<DataCarInfo> getCarInfoList() {
        return carList;
    }

    /**
     * Returns a fresh list of the cars whose isActive is non-zero, in server order. Callers may
     * change it without touching the cache.
     */
    public List<DataCarInfo> getCarListActive() {
        List<DataCarInfo> active = new ArrayList<>();
        for (DataCarInfo car : carList) if (car.isActive != 0) active.add(car);
        return active;
    }

    /** The first active car, else the first car, else an empty one. */
    public DataCarInfo getCurrentCar() {
        List<DataCarInfo> active = getCarListActive();
        if (!active.isEmpty()) return active.get(0);
        // An empty DataCarInfo has ide 0, num "" and a null status, so getCurrentCarID gives 0 and
        // getCurrentCarStatus gives null when no car is known.
        return carList.isEmpty() ? new DataCarInfo() : carList.get(0);
    }

    public long getCurrentCarID() {
        return getCurrentCar().ide;
    }

    public DataCarStatus getCurrentCarStatus() {
        return getCurrentCar().status;
    }

    /**
     * Network and Bluetooth readings are not kept apart here: both return the current car's
     * status.
     */
    public DataCarStatus getNetCurrentCarStatus() {
        return getCurrentCarStatus();
    }

    public DataCarStatus getBlueCurrentCarStatus() {
        return getCurrentCarStatus();
    }
}
