/*
 * Event bus: listeners register under an event name and get receiveEvent(name, value) on the
 * main thread for every dispatch of that name.
 */
package com.kulala.dispatcher.param;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ODispatcher {
    public interface OEventObject {
        void receiveEvent(String eventName, Object paramObj);
    }

    private static final Map<String, List<OEventObject>> listeners = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized void addEventListener(String eventName, OEventObject listener) {
        List<OEventObject> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public static synchronized void removeEventListener(String eventName, OEventObject listener) {
        List<OEventObject> list = listeners.get(eventName);
        if (list != null) list.remove(listener);
    }

    public static void dispatchEvent(String eventName) {
        dispatchEvent(eventName, null);
    }

    public static void dispatchEvent(final String eventName, final Object paramObj) {
        final List<OEventObject> list;
        synchronized (ODispatcher.class) {
            List<OEventObject> registered = listeners.get(eventName);
            if (registered == null) return;
            list = new ArrayList<>(registered);
        }
        Runnable deliver = () -> {
            for (OEventObject listener : list) listener.receiveEvent(eventName, paramObj);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else handler.post(deliver);
    }
}
