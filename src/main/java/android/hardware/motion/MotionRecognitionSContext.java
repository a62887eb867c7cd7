/*
 * Turns the SContext service's bounce-motion events into motion event ids for a subclass.
 * setSContextType and clearSContextType record or erase, in arrayOfEnabled, the SContext type
 * number to listen for. enableSContext registers the shared listener only for slots holding a
 * positive value, and disableSContext unregisters it. The listener maps each bounce action to an
 * id from 114 to 118 and hands it to sendSContextMotionEvent. A type must be set before
 * enableSContext for any registration to happen.
 */
package android.hardware.motion;

import android.content.Context;
import android.hardware.scontext.SContext;
import android.hardware.scontext.SContextBounceMotion;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextListener;
import android.hardware.scontext.SContextManager;
import android.util.Slog;

public abstract class MotionRecognitionSContext {

    private static final String TAG = "MotionRecognitionService";

    public static final int TYPE_SCONTEXT_BOUNCE_MOTION = 0;
    public static final int TYPE_SCONTEXT_RESERVED      = 1;
    /**
     * Only index 0 is a usable slot: the array has TYPE_SCONTEXT_MAX entries, which is 1. So
     * TYPE_SCONTEXT_RESERVED is rejected by clearSContextType and ignored by setSContextType.
     */
    public static final int TYPE_SCONTEXT_MAX = TYPE_SCONTEXT_RESERVED;

    private Context mContext;
    private SContextManager mSContextManager;

    private boolean isEnabledBounce = false;
    /**
     * Per-type slot holding the SContext type number to register (17 for bounce motion), or 0 when
     * off. enableSContext and clearSContextType pass this value on, so it is both the on flag and
     * the registration argument.
     */
    private int [] arrayOfEnabled;

    private final SContextListener mySContexBounceMotionListener = new SContextListener() {
        private SContext scontext;
        private int mrevent;

        @Override
        public void onSContextChanged(SContextEvent event) {
            scontext = event.scontext;
            Slog.d(TAG, "mySContexBounceMotionListener : event  = " + event.getBounceMotionContext().getAction());

            // Only type 17, the number enableSContext registers with, is handled; any other type
            // falls through the switch and is ignored.
            switch(scontext.getType()) {
               // bounce motion SContext type
               case 17:
                   SContextBounceMotion ScontextBounce = event.getBounceMotionContext();

                   // Events are forwarded only while the bounce slot is set, so once
                   // clearSContextType zeroes it, further events are dropped.
                   if(arrayOfEnabled[TYPE_SCONTEXT_BOUNCE_MOTION] > 0) {
                       // map the bounce action to the motion event id
                       switch(ScontextBounce.getAction()) {
                           // Actions 0 to 4 become ids 114 to 118, the ids getSettingEvent in
                           // MotionRecognitionSettings gates on bit 0x200000; for example, action
                           // 2 sends 116.
                           case 0: mrevent = 114; break;
                           case 1: mrevent = 115; break;
                           case 2: mrevent = 116; break;
                           case 3: mrevent = 117; break;
                           case 4: mrevent = 118; break;
                       }
                       Slog.d(TAG, "mySContexBounceMotionListener : Send bounce motion event = " + mrevent);
                       sendSContextMotionEvent(mrevent);
                   }
                   break;
            }
        }
    };

    public MotionRecognitionSContext(Context context) {
        int i;
        mContext = context;
        // When this is null, every later method skips its manager calls, though clearSContextType
        // still zeroes the slot.
        mSContextManager = (SContextManager)context.getSystemService("scontext");

        // Every slot starts at 0, so nothing registers until setSContextType is called.
        arrayOfEnabled = new int[TYPE_SCONTEXT_MAX];
        for(i=0; i<TYPE_SCONTEXT_MAX;i++)
           arrayOfEnabled[i] = 0;

        if(mSContextManager == null)
          Slog.d(TAG, "SContext not exist");
    }

    /**
     * Receives an id from 114 to 118 for each forwarded bounce action.
     */
    abstract public void sendSContextMotionEvent(int sensortype);

    public void enableSContext() {
      Slog.d(TAG, "enableScontext");
      if(mSContextManager == null)
        return;

      // With one slot, this loop only visits the bounce case. Registration happens here and not in
      // setSContextType, so a type set after this call takes effect only on the next
      // enableSContext.
      for(int i =0; i<TYPE_SCONTEXT_MAX;i++) {
         switch(i) {
           case TYPE_SCONTEXT_BOUNCE_MOTION:
              Slog.d(TAG, "[BOUNCE_MOTION] enableContext : arrayOfEnabled["+i+"] = " + arrayOfEnabled[i]);

              if(arrayOfEnabled[i] > 0) {
                mSContextManager.registerListener(mySContexBounceMotionListener, 17);
              }
              break;
         }
      }
    }

    public void disableSContext() {
       Slog.d(TAG, "disableScontext");
       // Removes the listener from all contexts at once but leaves arrayOfEnabled unchanged, so a
       // later enableSContext registers the same types again.
       if(mSContextManager != null)
         mSContextManager.unregisterListener(mySContexBounceMotionListener);
    }

    public void clearSContextType(int type) {
       if(type >= TYPE_SCONTEXT_MAX || type < 0) {
         Slog.d(TAG, "clearScontextType : wrong type : " + type);
         return;
       }
       Slog.d(TAG, "clearScontextType : " + type);

       // Unregisters only the stored type number, then zeroes the slot so enableSContext and the
       // listener both treat the type as off.
       if(mSContextManager != null)
         mSContextManager.unregisterListener(mySContexBounceMotionListener,arrayOfEnabled[type]);
       arrayOfEnabled[type] = 0;
    }

    public void setSContextType(int type) {
       // An out-of-range type is only logged; the switch below has no case for it, so nothing is
       // stored.
       if(type >= TYPE_SCONTEXT_MAX || type < 0)
         Slog.d(TAG, "clearScontextType : not supported type : " + type);

       Slog.d(TAG, "setSContextType : " + type);

       switch(type) {
         case TYPE_SCONTEXT_BOUNCE_MOTION:
           // Stores the SContext type number that enableSContext registers and that the listener's
           // slot check reads.
           arrayOfEnabled[type] = 17;
         break;
       }
    }
}
