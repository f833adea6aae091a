/*
 * Appointment rows; cancelling one asks the server and then tells the list to reload.
 */
package view.basicview.vehicleservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.param.ODispatcher;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import java.util.List;

/**
 * Binds each Reservation to a row with its time range, reason and status word, plus a cancel
 * button shown only while the appointment is waiting.
 */
public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.Holder> {
    /**
     * Indexed by Reservation.status, so a status outside 0 to 2 makes onBindViewHolder throw.
     */
    private static final String[] STATUS = {"待审核", "已通过", "已取消"};
    private final Context context;
    /**
     * The caller's list is kept by reference, so changes to it appear only after the caller
     * notifies the adapter.
     */
    private final List<Reservation> list;

    public ReservationAdapter(Context context, List<Reservation> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.reservation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Reservation item = list.get(position);
        holder.txtInfo.setText(item.startTime + " 至 " + item.endTime + "\n" + item.reason + "  " + STATUS[item.status]);
        // Only status 0 rows can be cancelled. Visibility is set both ways because a recycled
        // holder keeps the state of its previous row.
        holder.btnCancel.setVisibility(item.status == 0 ? View.VISIBLE : View.GONE);
        // A successful cancel does not change this row. It dispatches CANCLE_YUYUE so that a
        // listener for that event can reload the list. A failure toasts the server's message.
        holder.btnCancel.setOnClickListener(v -> RetrofitClientB.getApiServiceB().cancleAppointment(item.id)
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(r -> ODispatcher.dispatchEvent("CANCLE_YUYUE"),
                        msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two child views once for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtInfo;
        final Button btnCancel;

        Holder(View view) {
            super(view);
            txtInfo = view.findViewById(R.id.txt_info);
            btnCancel = view.findViewById(R.id.btn_cancel);
        }
    }
}
