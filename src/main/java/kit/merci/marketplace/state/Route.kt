/*
 * A closed route hierarchy whose only variant is the stateless DefaultRoute.
 */
package kit.merci.marketplace.state

sealed class Route {
    class DefaultRoute : Route()
}
