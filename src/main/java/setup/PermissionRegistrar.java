/*
 * Sets up the concrete permission components by appending them to lists the caller owns.
 * registerCheckers adds eight checkers, among them ChainedChecker for the overlay permission.
 * FlagAdjuster is the only flag policy. registerSettingsRequests adds five settings requests,
 * including the write-settings, notification-policy, notification-listener and location-hardware
 * screens.
 */
package setup;

import androidx.annotation.NonNull;

import app.permission.api.FlagPolicy;
import app.permission.api.PermissionChecker3;
import app.permission.api.PermissionRegistry;
import app.permission.api.SettingsRequest;

import holder.LocationHardwareRequest;

import java.util.List;

import overlay.ChainedChecker;
import app.permission.impl.request.CalendarRequest;
import app.permission.impl.request.CameraRequest;
import app.permission.impl.request.ContactsRequest;
import app.permission.impl.request.MicrophoneRequest;
import app.permission.impl.request.PhoneRequest;
import app.permission.impl.request.SmsRequest;
import app.permission.impl.request.StorageRequest;
import legacy.FlagAdjuster;
import settings.NotificationListenerRequest;
import app.permission.impl.settings.OverlaySettingsRequest;
import settings.PolicyAccessRequest;
import settings.WriteSettingsRequest;

public final class PermissionRegistrar implements PermissionRegistry {
    @Override
    public void registerCheckers(@NonNull List<PermissionChecker3> registry) {
        // Entries are appended in this order and the list is not cleared first, so calling a
        // register method twice adds duplicates.
        registry.add(new CameraRequest());
        registry.add(new ChainedChecker());
        registry.add(new MicrophoneRequest());
        registry.add(new SmsRequest());
        registry.add(new PhoneRequest());
        registry.add(new ContactsRequest());
        registry.add(new CalendarRequest());
        registry.add(new StorageRequest());
    }

    @Override
    public void registerFlagPolicies(@NonNull List<FlagPolicy> registry) {
        // FlagAdjuster changes flags only on API 21–22 special ROMs; on other devices this policy
        // returns its input.
        registry.add(new FlagAdjuster());
    }

    @Override
    public void registerSettingsRequests(@NonNull List<SettingsRequest> registry) {
        registry.add(new OverlaySettingsRequest());
        registry.add(new WriteSettingsRequest());
        registry.add(new PolicyAccessRequest());
        registry.add(new NotificationListenerRequest());
        registry.add(new LocationHardwareRequest());
    }
}
