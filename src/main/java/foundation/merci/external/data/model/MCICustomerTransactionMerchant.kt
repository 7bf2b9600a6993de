/*
 * Merchant on a customer transaction: identifier, name and icon, all nullable.
 */
package foundation.merci.external.data.model

data class MCICustomerTransactionMerchant(val id: String?,
                                          val name: String?,
                                          val icon: String?)
