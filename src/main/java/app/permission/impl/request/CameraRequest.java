package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;

public class CameraRequest extends GroupRequest {

    public CameraRequest() {
        super(Manifest.permission.CAMERA);
    }

    @Override
    @SuppressWarnings("deprecation")
    boolean tryAccess(Context context) throws Throwable {
        Camera camera = Camera.open();
        // A device without a back camera has nothing to block.
        if (camera == null) {
            return true;
        }
        camera.release();
        return true;
    }
}
