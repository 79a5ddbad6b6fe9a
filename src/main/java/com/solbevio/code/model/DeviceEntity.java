package com.solbevio.code.model;

/**
 * A device row of DeviceListAdapter: its kind (the "where" of BoundDeviceActivity: 2 the kitchen
 * scale, 0 the body scale), the kind's name and image resource, the device's name and address, and
 * whether it is bound.
 */
public class DeviceEntity {
    private final int type;
    private final String typeName;
    private final int typeImge;
    private final String name;
    private final String mac;
    private final boolean bound;

    public DeviceEntity(int type, String typeName, int typeImge, String name, String mac, boolean bound) {
        this.type = type;
        this.typeName = typeName;
        this.typeImge = typeImge;
        this.name = name;
        this.mac = mac;
        this.bound = bound;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeImge() {
        return typeImge;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isBound() {
        return bound;
    }
}
