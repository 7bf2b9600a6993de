package foundation.merci.external.util

/**
 * A change to a list that a screen applies to its adapter; the kinds are in TableOperation.
 */
interface ITableOperation
