/*
 * Control confirm switches, in the order lock, unlock, trunk, find car; an open switch (1) asks
 * for a confirmation before the command.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import model.status.DataSwitch;

public class ManagerSwitchs {
    private static ManagerSwitchs instance;
    private final List<DataSwitch> switchConfirms = new ArrayList<>();

    public static ManagerSwitchs getInstance() {
        if (instance == null) {
            instance = new ManagerSwitchs();
            for (int i = 0; i < 4; i++) instance.switchConfirms.add(new DataSwitch(1));
        }
        return instance;
    }

    public List<DataSwitch> getSwitchConfirms() {
        return switchConfirms;
    }
}
