/*
 * Stand-in for the maker's multi-window manager binder interface (generated from AIDL on its
 * phones): the calls MultiWindowManager passes through, each one a remote call that may throw
 * RemoteException.
 */
package android.sec.multiwindow.impl;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

public interface IMultiWindowManager extends IInterface {
    Rect checkCenterBarRect(Rect r) throws RemoteException;
    int getArrangeState() throws RemoteException;
    void setCenterBarPoint(Point p) throws RemoteException;
    Point getCenterBarPoint() throws RemoteException;
    void setAppListPosition(int position) throws RemoteException;
    int getAppListPosition() throws RemoteException;
    Rect calculateSplitWindowSize(int zoneType) throws RemoteException;
    void requestShowOverlayTitleBar() throws RemoteException;
    int findDockingWindowZone(int dragMode, int dragPosX, int dragPosY, int dockingBoundary, int currentZone) throws RemoteException;
    boolean getMultiDisplayState() throws RemoteException;
    void launchExternalDisplay(boolean launchfromtop) throws RemoteException;
    boolean registerCallback(IBinder iBinder, int type) throws RemoteException;
    boolean unRegisterCallback(IBinder iBinder) throws RemoteException;
    void dispatchMinimizeEvent(IBinder iBinder, MotionEvent e) throws RemoteException;
}
