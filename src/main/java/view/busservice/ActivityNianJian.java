/*
 * Books the annual inspection the way maintenance is booked.
 */
package view.busservice;

public class ActivityNianJian extends ActivityWeiBao {
    @Override
    protected int getServiceType() {
        return 2;
    }
}
