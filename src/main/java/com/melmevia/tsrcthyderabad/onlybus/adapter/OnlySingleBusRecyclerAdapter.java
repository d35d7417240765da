/*
 * Feeds a RecyclerView with one row per stop on a single bus's ETA list. onCreateViewHolder
 * inflates a row and sends taps to the CustomItemClickListener with the holder's position.
 * onBindViewHolder fills in the arrival time, the stop name and either the passed or the upcoming
 * style from each OnlyBusEtaModel. updateData replaces the list and redraws, and cancelTimer stops
 * the CountDownTimers held in countTimer. The private helpers format durations, build a ringtone
 * notification and offer to set an alarm five minutes before a bus arrives.
 */
package com.melmevia.tsrcthyderabad.onlybus.adapter;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.db.ReminderStack;
import com.melmevia.tsrcthyderabad.onlybus.model.OnlyBusEtaModel;
import com.melmevia.tsrcthyderabad.utils.NotificationPublisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OnlySingleBusRecyclerAdapter extends RecyclerView.Adapter<OnlySingleBusRecyclerAdapter.ViewHolder> {

    String TAG = this.getClass().getName();
    private Context context;
    private List<OnlyBusEtaModel> data;
    CustomItemClickListener listener;
    /**
     * Timers that cancelTimer stops. The constructor and updateData both start this as an empty
     * list.
     */
    List<CountDownTimer> countTimer;
    private String route, bus_no;

    public OnlySingleBusRecyclerAdapter(Context context, List<OnlyBusEtaModel> data, String bus_no, String route, CustomItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.bus_no = bus_no;
        this.route = route;
        this.listener = listener;
        countTimer = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.eta_list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        // The position is read when the tap happens, not when the row is created, so a recycled
        // row reports the item it shows now.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        OnlyBusEtaModel model = data.get(position);
        try {
            // The time is expected as a date and a time separated by a space, and only hours and
            // minutes are kept, so "d 14:05:30" shows "14:05". A null time, a time with no space,
            // or a time with no colon throws, and the catch shows "N/A" instead.
            String[] dateAndTime = model.getTime().split(" ");
            String[] timeParts = dateAndTime[1].split(":");
            holder.eta.setText(timeParts[0] + ":" + timeParts[1]);
        } catch (Exception e) {
            e.printStackTrace();
            holder.eta.setText("N/A");
        }
        // The alarm icon is hidden on every bind, whatever the state of the row.
        holder.bus_set_alarm.setVisibility(View.GONE);


        // "Y" means the bus has already passed this stop. "Passed" replaces the time set above,
        // and the row takes the live icon and the indicator colour. Any other value keeps the time
        // and uses the green line.
        if (model.getEta_status().equals("Y")) {
            holder.eta.setText("Passed");
            holder.eta.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.bus_passed_live.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_etabus_live));
            holder.line_view_single_bus.setBackgroundColor(context.getResources().getColor(R.color.tab_indicator));
        } else {
            holder.bus_passed_live.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_etabus));
            holder.line_view_single_bus.setBackgroundColor(context.getResources().getColor(R.color.flat_embralnd_green));
        }
        holder.stop_name.setText(model.getSource());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Formats a duration in seconds as "Xh Ym Zs", dropping leading zero parts
    private String formatDuration(long sec) {
        float h, m, s;
        m = sec % 3600 / 60;
        s = sec % 60;
        h = sec / 3600;
        if (h != 0) {
            return (int) h + "h " + (int) m + "m " + (int) s + "s";
        } else if (m != 0) {
            return (int) m + "m " + (int) s + "s";
        } else {
            return (int) s + "s";
        }
    }

    /**
     * Called from the row click listener set in onCreateViewHolder, with the tapped view and its
     * adapter position.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.eta_list_text)
        TextView eta;
        @BindView(R.id.bus_passed_live)
        ImageView bus_passed_live;
        @BindView(R.id.eta_list_stop_name)
        TextView stop_name;
        @BindView(R.id.bus_set_alarm)
        ImageView bus_set_alarm;
        @BindView(R.id.line_view_single_bus)
        View line_view_single_bus;

        /**
         * Starts as null for each new holder.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class. The fields are null
            // until this call returns.
            ButterKnife.bind(this, itemView);
            countDownTimer = null;
        }

        @Override
        public void onClick(View view) {

        }

    }

    /**
     * The old list is emptied before the new one is stored, and anyone else holding the old list
     * sees it emptied too. The timer list starts over empty without cancelling the old timers, so
     * call cancelTimer first if they should stop.
     */
    public void updateData(List<OnlyBusEtaModel> data) {
        this.data.clear();
        this.data = data;
        countTimer = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * An exception ends the loop, so timers after the one that failed are left running. The catch
     * keeps the exception from reaching the caller.
     */
    public void cancelTimer() {
        try {
            for (CountDownTimer mCountDownTimer : countTimer) {
                mCountDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is in milliseconds, and 300000 is five minutes. For example, a delay of 600000
     * sets the alarm 300000 ms from now on the elapsed-realtime clock, which keeps counting during
     * sleep and wakes the device. A delay of five minutes or less only shows a toast.
     */
    private void scheduleNotification(Notification notification, int delay, final int id, final ReminderStack rs) {

        if (delay > 300000) {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.reminder))
                    .setContentText("Do you want to set reminder 5 min before the bus arrives ?")
                    .setConfirmText("Yes")
                    .setCancelText("Cancel")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
                            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
                            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every reminder. Its extras are overwritten, and AlarmManager.set on
                            // the same intent replaces any alarm still pending.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            long futureInMillis = SystemClock.elapsedRealtime() + delay - (60 * 1000 * 5);
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
                            // The reminder is saved only after the user confirms and the alarm is
                            // set. Cancel saves nothing.
                            rs.save();
                            // The same dialog switches to a success message, and clearing the
                            // confirm listener makes the next tap just close it.
                            sDialog.setTitleText("Successful !")
                                    .setContentText("You have set reminder at " + rs.getStop_name())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(null)
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .show();

        } else {
            Toast.makeText(context, R.string.reminder_cannot_set, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Builds a notification with the given title and text, the launcher icon and the default
     * ringtone as its sound.
     */
    private Notification getNotification(String title, String content) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        return builder.build();
    }

    /**
     * nextInt(101) returns a value from 0 to 100 inclusive.
     */
    private int getRandomInt() {
        Random rand = new Random();
        return rand.nextInt(101);
    }
}
