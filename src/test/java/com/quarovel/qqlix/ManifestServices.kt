package com.quarovel.qqlix

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Robolectric's bindService() calls onServiceConnected with a null binder unless a binder was
 *  registered for the component: create each manifest service and register its real binder. */
object ManifestServices {
    fun registerAll(): List<Service> {
        val app = RuntimeEnvironment.getApplication()
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        return services.map { si ->
            val sc = Class.forName(si.name).asSubclass(Service::class.java)
            val cn = ComponentName(app, sc)
            val svc = Robolectric.buildService(sc, Intent().setComponent(cn)).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(cn, svc.onBind(Intent().setComponent(cn)))
            svc
        }
    }
}
