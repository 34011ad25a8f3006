package device;

/** A behaviour flag that applies to the current device. */
public class DeviceFlag {
}
