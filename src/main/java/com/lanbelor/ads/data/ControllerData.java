/*
 * Per-placement load settings as Gson maps them: the placement's ad sources, a config id, a load
 * mode and a timeout, with the last two delivered as strings. getLoadMethod parses the concurrent
 * value once into transformedLoadMethod and caches it, and setLoadMethod can replace that cached
 * value; getLoadMaxTime parses the timeout again on every call. clone first tries a full copy
 * through Java serialization, which when it succeeds also copies each AdData, and otherwise falls
 * back to a shallow Object.clone.
 */
package com.lanbelor.ads.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

@Keep
public class ControllerData implements Cloneable, Serializable {

    @SerializedName("ad")
    public List<AdData> adList;
    @SerializedName("app_placement_id")
    public String unitId;
    @SerializedName("conf_id")
    public String configId;
    @SerializedName("concurrent")
    public String originLoadMethod;
    /**
     * Integer.MIN_VALUE marks a value not yet parsed; if setLoadMethod stores Integer.MIN_VALUE,
     * the next getLoadMethod parses originLoadMethod again.
     */
    public int transformedLoadMethod = Integer.MIN_VALUE;
    @SerializedName("timeout")
    public String loadMaxTime;

    /**
     * 通过对象流序列化再反序列化来深复制对象。
     *
     * @param object 待复制对象
     * @return 新对象，失败时为null
     */
    @Nullable
    public static <T> T deepClone(@Nullable T object) {
        // Every object reachable from object must be Serializable; any failure while writing or
        // reading, such as NotSerializableException, is swallowed and gives null.
        if (object != null) {
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                 ObjectOutputStream out = new ObjectOutputStream(bos)) {
                out.writeObject(object);
                // Reads back the bytes just written into a new object graph, so the copy shares no
                // objects with the source.
                try (ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
                    return (T) is.readObject();
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public ControllerData clone() {
        // Null here means the serialization copy failed.
        ControllerData controllerData = deepClone(this);
        if (controllerData == null) {
            try {
                // Shallow copy: the new object shares adList and its AdData items with this one.
                controllerData = (ControllerData) super.clone();
            } catch (CloneNotSupportedException e) {
                controllerData = new ControllerData();
                controllerData.setConfigId(configId);
                controllerData.setUnitId(unitId);
                controllerData.originLoadMethod = originLoadMethod;
                controllerData.setLoadMethod(getLoadMethod());
                controllerData.setLoadMaxTime(loadMaxTime);
                controllerData.setAdList(adList);
            }
        }
        return controllerData;
    }

    public List<AdData> getAdList() {
        return adList;
    }

    public String getConfigId() {
        return configId;
    }

    public long getLoadMaxTime() {
        // The default of 1 is kept when loadMaxTime is null or not a number: "3000" gives 3000,
        // while "3s" gives 1.
        long maxTime = 1;
        try {
            maxTime = Long.valueOf(loadMaxTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxTime;
    }

    /**
     * Synchronized with setLoadMethod so the check, parse and cache steps cannot interleave with a
     * set; "2" gives 2, while null or "x" gives 1.
     */
    public synchronized int getLoadMethod() {
        if (transformedLoadMethod == Integer.MIN_VALUE) {
            try {
                transformedLoadMethod = Integer.valueOf(originLoadMethod);
            } catch (Exception e) {
                transformedLoadMethod = 1;
            }
        }
        return transformedLoadMethod;
    }

    public String getOriginLoadMethod() {
        // String.valueOf turns a null field into the text "null" instead of returning null.
        return String.valueOf(originLoadMethod);
    }

    public String getUnitId() {
        return unitId;
    }

    public void setAdList(List<AdData> adList) {
        this.adList = adList;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setLoadMaxTime(String loadMaxTime) {
        this.loadMaxTime = loadMaxTime;
    }

    public synchronized void setLoadMethod(int loadMethod) {
        this.transformedLoadMethod = loadMethod;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Calls getLoadMethod, so printing an object that has not been parsed yet caches its load
     * method as a side effect.
     */
    @Override
    public String toString() {
        return "ControllerData{" +
                "configId='" + configId + '\'' +
                "unitId='" + unitId + '\'' +
                ", adList=" + adList +
                ", originLoadMethod=" + getOriginLoadMethod() +
                ", transformedLoadMethod=" + getLoadMethod() +
                ", loadMaxTime=" + loadMaxTime +
                '}';
    }
}
