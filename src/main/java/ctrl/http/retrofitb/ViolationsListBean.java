/*
 * One page of traffic violations: the total count and records with time, place, reason, fine,
 * points and a handled flag.
 */
package ctrl.http.retrofitb;

import java.util.List;

public class ViolationsListBean {
    public int total;
    public List<Violation> records;

    public static class Violation {
        public String time;
        public String address;
        public String reason;
        public int fine;
        public int score;
        public int handled;
    }
}
