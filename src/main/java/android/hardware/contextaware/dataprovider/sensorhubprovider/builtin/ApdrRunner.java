package android.hardware.contextaware.dataprovider.sensorhubprovider.builtin;

import android.content.Context;
import android.hardware.contextaware.ContextList;
import android.hardware.contextaware.dataprovider.sensorhubprovider.IApPowerResetObservable;
import android.hardware.contextaware.dataprovider.sensorhubprovider.LibTypeProvider;
import android.hardware.contextaware.manager.CaUserInfo;
import android.hardware.contextaware.manager.IApPowerObserver;
import android.hardware.contextaware.manager.IApPowerResetObserver;
import android.hardware.contextaware.utilbundle.CaAkmManager;
import android.hardware.contextaware.utilbundle.CaConvertUtil;
import android.hardware.contextaware.utilbundle.logger.CaLogger;
import android.os.Bundle;

/**
 * ApdrRunner class for managing context (APDR).
 *
 */
public class ApdrRunner extends LibTypeProvider {

    /**
     * Construct the ApdrRunner class.
     *
     * @param context The context.
     * @param powerResetProvider The power-reset observable.
     */
    public ApdrRunner(Context context, IApPowerResetObservable powerResetProvider) {
        super(context, powerResetProvider);
    }

    /**
     * Get the context type.
     *
     * @return The context type.
     */
    @Override
    public final String getContextType() {
        return ContextList.ContextType.SENSORHUB_RUNNER_APDR.getCode();
    }

    /**
     * Get the instant Library Type.
     *
     * @return The instant Library Type.
     */
    @Override
    protected final byte getInstLibType() {
        return 1;
    }

    /**
     * Get the data packet.
     *
     * @return dataPacket
     * @see #getDataPacket()
     */
    @Override
    protected final byte[] getDataPacket() {
        byte[] dataPacket = null;

        // get orientation data
        Bundle oriBundle = CaAkmManager.getInstance().loadOrientationInfo();

        // A null or empty bundle yields a null packet, not an empty one.
        if (oriBundle == null || oriBundle.isEmpty()) {
            CaLogger.error("can't load the orientation information.");
            return dataPacket;
        }

        // set data to dataPacket
        String[] oriValueNames = CaAkmManager.getInstance().getOrientationValueNames();

        // At least six names are required. Fewer yields a null packet.
        if (oriValueNames == null || oriValueNames.length < 6) {
            CaLogger.error("can't get the orientation value names.");
            return dataPacket;
        }

        // make data packet: [user mode, height, weight, gender, first value, other values]
        dataPacket = new byte[1 + 1 + 1 + 1 + 1 + (oriValueNames.length - 1) * 2];

        int packetIndex = 0;

        // set user mode
        dataPacket[packetIndex++] = 0;

        // set user height
        dataPacket[packetIndex++] = (byte) CaUserInfo.getInstance().getUserHeight();
        // set user weight
        dataPacket[packetIndex++] = (byte) CaUserInfo.getInstance().getUserWeight();

        // set user gender
        dataPacket[packetIndex++] = (byte) CaUserInfo.getInstance().getUserGender();

        // set the first orientation value into packet.
        dataPacket[packetIndex++] = CaConvertUtil.intToByteArr(oriBundle.getInt(oriValueNames[0]), 1)[0]; // 1 byte

        // set the rest of orientation values into packet.
        for (int i = 1; i < oriValueNames.length; i++) {
            byte[] valueBytes = CaConvertUtil.intToByteArr(oriBundle.getInt(oriValueNames[i]), 2); // 2 byte
            dataPacket[packetIndex++] = valueBytes[0];
            dataPacket[packetIndex++] = valueBytes[1];
        }

        return dataPacket;
    }

    /**
     * Send a command to the sensor-hub for transitioning the "APDR" to the sleep-mode.
     *
     * @param context Data packet for sleep-mode
     */
    public final void sendSleepModeCmdToSensorHub(byte[] context) {

        // A null or empty context sends nothing.
        if (this.getInstLibType() < 0 || context == null || context.length <= 0) {
            return;
        }

        // The sleep-mode byte comes first and the context follows. A 15-byte context gives a
        // 16-byte command.
        byte[] dataPacket = new byte[context.length + 1];

        // set sleep mode (on = 1)
        byte[] sleepMode = new byte[1];
        sleepMode[0] = 1;

        int tmpIdx = 0;
        System.arraycopy(sleepMode, 0, dataPacket, tmpIdx, sleepMode.length);
        tmpIdx += sleepMode.length;

        // set data packet
        System.arraycopy(context, 0, dataPacket, tmpIdx, context.length);

        // send a command to the sensor hub
        super.sendCmdToSensorHub((byte) -79, this.getInstLibType(),
                dataPacket);
    }

    /**
     * Parse the context from the packet. (refer to #LibTypeProvider.java)
     *
     * @param packet The raw sensor-hub data.
     * @param index The index.
     * @return The index.
     */
    @Override
    public final int parse(byte[] packet, int index) {

        int tempIndex = index;

        // At least the count byte must remain at index. Otherwise -1 is returned.
        if (packet.length - tempIndex - 1 < 0) {
            return -1;
        }

        // The count is a signed byte. A value above 127 reads as negative and takes the else
        // branch.
        int count = packet[tempIndex++]; // count of APDR data
        if (count > 0) {
            double deltaTime, speed, heading;
            int doe;

            // The order of these names fixes the indices 1 to 4 used below. Index 0, "Alert", is
            // not written here.
            String[] values = this.getContextValueNames();

            for (int i = 0; i < count; i++) {

                // Each record is read as 2 + 2 + 2 + 1 = 7 bytes, so fewer remaining bytes end
                // parsing.
                if (packet.length - tempIndex < 7) {
                    return -1;
                }

                // The last record is also rejected when more than eight bytes remain from its
                // start.
                if (!checkPacket(packet, tempIndex) && i >= count - 1) {
                    return -1;
                }

                // This is an unsigned 16-bit value, high byte first. Bytes 0x03 0xE8 give 1000 ms,
                // which is 1.0 s.
                deltaTime = (((packet[tempIndex++] & 0xff) << 8) + (packet[tempIndex++] & 0xff)) / (double) 1000; // 2 byte (ms => s)
                super.getContextBean().putContext(values[1], deltaTime); // [1] No.2 header

                // Bytes 0x01 0xF4 give 500 cm, which is 5.0 m.
                speed = (((packet[tempIndex++] & 0xff) << 8) + (packet[tempIndex++] & 0xff)) / (double) 100; // 2 byte (cm => m)
                super.getContextBean().putContext(values[2], speed); // [2] No.3 header

                // The value is in hundredths. Bytes 0x8C 0xA0 give 36000, which is 360.00.
                heading = (((packet[tempIndex++] & 0xff) << 8) + (packet[tempIndex++] & 0xff)) / (double) 100; // 2 byte (decimal places of digit)
                super.getContextBean().putContext(values[3], heading); // [3] No.4 header

                // This byte is signed, so 0xFF is stored as -1.
                doe = packet[tempIndex++]; // 1 byte
                super.getContextBean().putContext(values[4], doe); // [4] No.5 header

                // notify data to observers
                super.notifyObserver();
            }
        } else {
            // The index is now past the count byte, so one more byte must remain before the rest
            // is handed to super.parse.
            if (packet.length - tempIndex - 1 < 0) {
                CaLogger.error("packet is lost.");
                return -1;
            }

            // parse rest packets
            tempIndex = super.parse(packet, tempIndex);

        }

        return tempIndex;
    }

    /**
     * Check whether at most eight bytes of the packet remain from the index.
     *
     * @param packet Packet information.
     * @param index Index information.
     * @return The result of checking packet.
     */
    private boolean checkPacket(byte[] packet, int index) {

        int tempIndex = index;

        // This is true when length - index is 8 or less, that is, at most eight bytes from index
        // to the end.
        if (tempIndex + 7 + 1 >= packet.length) {
            return true;
        }

        return false;
    }

    /**
     * Get the context names.
     *
     * @return The context names.
     */
    @Override
    protected final String[] getContextValueNames() {
        return new String[] {
                "Alert", "DeltaTime", "Speed", "Heading", "Doe"
        };
    }

    /**
     * Get the power observer.
     *
     * @return The power observer.
     */
    @Override
    protected final IApPowerObserver getPowerObserver() {
        return this;
    }

    /**
     * Get the power-reset observer.
     *
     * @return The power-reset observer.
     */
    @Override
    protected final IApPowerResetObserver getPowerResetObserver() {
        return this;
    }

    @Override
    public final void enable() {
        CaLogger.trace();
        super.enable();
    }

    @Override
    public final void disable() {
        CaLogger.trace();
        super.disable();
    }

    @Override
    public final void clear() {
        CaLogger.trace();
        super.clear();
    }

}
