/*
 * Declares an empty marker interface, so implementing it adds no methods.
 */
package app.merci.api.service.extra;

public interface ServiceMarker {
}
