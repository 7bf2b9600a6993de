/*
 * Marker interface declaring no members, serving as a shared type.
 */
package foundation.merci.external.data.model

interface Transaction
