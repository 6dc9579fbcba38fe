/*
 * Binder whose ServiceContract queries each call a native method of the owning ServiceBridge:
 * status calls d, level calls b, enabled calls c and mode calls a.
 */
package lorvolin;

public class ServiceBinder extends ServiceStub {
    public final ServiceBridge service;

    public ServiceBinder(ServiceBridge service) {
        this.service = service;
    }

    @Override
    public int getStatus() {
        return this.service.d();
    }

    @Override
    public int getLevel() {
        return this.service.b();
    }

    @Override
    public boolean isEnabled() {
        return this.service.c();
    }

    @Override
    public int getMode() {
        return this.service.a();
    }
}
