package com.privenex.common.baseactivity;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * <PRE>
 * [ BaseSwitchableActivity ]
 * 생성 시점의 Engine JNI Interface Handle Address와 Listener를 저장해 두고,
 * onResume에서 다시 설정한다.
 * 이 Class를 이용하면 'Engine API호출 > Activity 열기 > 뒤로가기 > Engine API호출' 과 같은 프로세스 처리가 가능하다.
 * </PRE>
 */
public class BaseSwitchableActivity extends BaseActivity {

    /*
     * Engine Callback 관련 변수.
     */
    protected int                       mInterfaceHandle = 0;
    private EvListener.ViewerListener   mDvListener      = null;
    private EvListener.EditorListener   mEvListener      = null;
    private EvListener.WordEditorListener   mEvWordListener        = null;
    private EvListener.PptEditorListener    mEvPptListener         = null;
    private EvListener.SheetEditorListener  mEvSheetListener       = null;
    private EvListener.PdfViewerListener    mEvPdfViewerListener   = null;
    private EvListener.PrintListener    mEvPrintListener         = null;
	private EvListener.PdfAnnotListener mEvPdfAnnotListener      = null;
    
    protected EvInterface   mEvInterface = EvInterface.getInterface();
    
    /**
     * Field initializers run first, so mEvInterface is set here. The handle and listeners are
     * captured at construction, while the engine still points at the caller's session.
     */
    public BaseSwitchableActivity()
    {
        if (mEvInterface != null)
        {
            mInterfaceHandle    = mEvInterface.getJNIInterfaceHandleValue();
            getEvLister();
        }
    }
    
    /**
     * @brief   Engine Call back 변수 설정.
     * @return  void
     */
    private void getEvLister()
    {
        // Only six listeners are fetched, matching the six ISetListener takes. The print and
        // PDF-annotation fields stay null.
        if(mEvInterface != null)
        {
            mDvListener         = mEvInterface.IGetDvLister();
            mEvListener         = mEvInterface.IGetEvLister();
            mEvWordListener     = mEvInterface.IGetEvWLister();
            mEvPptListener      = mEvInterface.IGetEvPLister();
            mEvSheetListener    = mEvInterface.IGetEvSLister();
            mEvPdfViewerListener    = mEvInterface.IGetEvPDFLister();
        }
    }
    
    @Override
    protected void onResume()
    {
        /* Stack에 보여지는 Activity의 JNI interface setting */
        if (mEvInterface != null)
        {
            // Restored before super.onResume, so engine calls made while resuming target this
            // activity's handle.
            mEvInterface.SetInterfaceHandleAddress(mInterfaceHandle);
            mEvInterface.ISetListener(mDvListener, mEvListener, mEvWordListener, 
                    mEvPptListener, mEvSheetListener, mEvPdfViewerListener );
        }
        
        super.onResume();
    }
    
    
    @Override
    public void onLocaleChange(int nLocale) {}
}
