/*
 * Asks for permission to write to external storage when the activity is created and records
 * whether it is held. onCreate checks the permission and, if it is missing, requests it before
 * calling super.onCreate. The result callback either records the grant and notifies an optional
 * listener, or shows a toast and calls finishAffinity. Subclasses read the state through
 * getStoragePermissionState or m_StoragePermission.
 */
package com.privenex.polarisoffice5;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.privenex.polarisviewer5.R;

public class RootActivity extends Activity
{
    /**
     * False until a grant is seen, either at onCreate or in the permission result.
     */
    public boolean m_StoragePermission = false;
    private RequestPermissionsResultListener m_RequestPermissionsResultListener;
    
	/**
	 * Request codes. onRequestPermissionsResult handles only WRITE_EXTERNAL_STORAGE, so results
	 * for the other two codes have no effect here.
	 */
	public interface PermissionType
    {
        public final static int WRITE_EXTERNAL_STORAGE  = 0;
        public final static int CALL_PHONE              = 1;
        public final static int GET_ACCOUNTS            = 2;
    }
    
    public interface RequestPermissionsResultListener
    {
        public void OnPermissionAllow();
    }
    
    /**
     * The listener is called only after a granted storage request result, not when the permission
     * was already held at onCreate; set it before the result arrives.
     */
    public void setRequestPermissionsResultListener(RequestPermissionsResultListener a_RequestPermissionsResultListener)
    {
        m_RequestPermissionsResultListener = a_RequestPermissionsResultListener;
    }
    
    @Override
    protected void onCreate(Bundle a_savedInstanceState)
    {
        // checkGrantedPermission returns true below API 23, so requestPermissions, itself an API
        // 23 method, is reached only on 23 and later.
        if (checkGrantedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
        {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionType.WRITE_EXTERNAL_STORAGE);
            m_StoragePermission = false;
        }
        else
        {
            m_StoragePermission = true;
        }
        
        super.onCreate(a_savedInstanceState);
    }
    
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int a_requestCode, String[] a_permissions, int[] a_grantResults)
    {
        switch (a_requestCode)
        {
        case PermissionType.WRITE_EXTERNAL_STORAGE:
        {
            // An empty result array is treated as a denial, like an explicit refusal.
            if (a_grantResults.length == 0 || a_grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                m_StoragePermission = false;

                Toast.makeText(this, getResources().getString(R.string.toastpopup_cannot_read), Toast.LENGTH_SHORT).show();
                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
            else
            {
                m_StoragePermission = true;
                if(m_RequestPermissionsResultListener!=null)
                {
                    m_RequestPermissionsResultListener.OnPermissionAllow();
                }
            }
            break;
        }
        }
    }
    
    public boolean checkGrantedPermission(String a_strPermissionName)
    {
        // Below API 23 the method always returns true, without checking.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(a_strPermissionName) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        
        return true;
    }
    
    public boolean getStoragePermissionState()
    {
        return m_StoragePermission;
    }
}
