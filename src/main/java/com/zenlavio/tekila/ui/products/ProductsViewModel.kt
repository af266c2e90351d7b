/*
 * Loads the catalog's items and attributes into one product list and publishes it as a loading,
 * data, empty or error state. It also filters that list for search, ignoring accents and case, and
 * switches a product's status. Loading starts only when onViewCreated is called. Search reads the
 * list from the current content state, so it finds nothing until a load has posted Data. A status
 * switch that succeeds triggers a fresh load.
 */
package com.zenlavio.tekila.ui.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.domain.interactor.CatalogInteractor
import com.zenlavio.tekila.domain.model.Product
import com.zenlavio.tekila.ui.commons.BaseViewModel

import java.text.Normalizer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class ProductsViewModel(
    private val catalogInteractor: CatalogInteractor,
) : BaseViewModel() {

    /**
     * Starts as Loading, so observers see a loading state before the first fetch finishes.
     */
    private val _contentViewState = MutableLiveData<ContentViewState>(ContentViewState.Loading)
    val contentViewState: LiveData<ContentViewState> = _contentViewState

    private val _searchViewState = MutableLiveData<SearchViewState>()
    val searchViewState: LiveData<SearchViewState> = _searchViewState

    // Matches the combining diacritical marks left after NFD normalization
    private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    fun onViewCreated() {
        loadData()
    }

    fun onSearchTextChange(query: String?) {
        if (query.isNullOrBlank()) {
            // A null or blank query posts an empty result rather than the whole catalog.
            _searchViewState.postValue(SearchViewState.Data(emptyList()))
            return
        }

        // Any state other than Data gives an empty list. postValue delivers later, so a post still
        // pending is not yet visible here.
        with(_contentViewState.value?.getProductsList() ?: emptyList()) {
            // Both sides are unaccented and lowercased. For example, "Café" becomes "Cafe" and
            // then "cafe", which matches a product named "CAFÉ solo".
            val queryNormalized = query.unaccent().lowercase()
            val productsFiltered = filter { product ->
                product.name.unaccent().lowercase().contains(other = queryNormalized)
            }
            _searchViewState.postValue(SearchViewState.Data(products = productsFiltered))
        }
    }

    fun onSwitchStatus(product: Product) {
        CoroutineScope(coroutineContext).launch {
            runCatching {
                when (product) {
                    is Product.Attribute -> catalogInteractor.switchAttributeStatus(product.data)
                    is Product.Item -> catalogInteractor.switchItemStatus(product.data)
                    else -> Unit
                }
            }.onSuccess {
                // Reloads the whole catalog so the list reflects the new status instead of being
                // patched locally.
                loadData()
            }.onFailure { e ->
                Timber.e(e)
                val message = "Ha habido un problema modificando el estado, intentalo de nuevo"
                // Replaces the content with Error, which also empties what search can find until
                // the next successful load.
                _contentViewState.postValue(ContentViewState.Error(message))
            }
        }
    }

    private fun loadData() {
        CoroutineScope(coroutineContext).launch {
            runCatching {
                catalogInteractor.retrieveCatalog()
            }.onSuccess { catalog ->
                val products: List<Product> = catalog.items.map { Product.Item(it) } +
                    catalog.attributes.map { Product.Attribute(it) }

                // Items come before attributes in the list, and Empty is posted only when both are
                // empty.
                if (products.isEmpty()) {
                    val message = "Aquí aparecerán todos los productos visibles de tu tienda online"
                    _contentViewState.postValue(ContentViewState.Empty(message))
                } else {
                    _contentViewState.postValue(ContentViewState.Data(products))
                }
            }.onFailure { e ->
                Timber.e(e)
                val message = "Ha habido un problema obteniendo los productos, por favor inténtalo de nuevo"
                _contentViewState.postValue(ContentViewState.Error(message))
            }
        }
    }

    fun CharSequence.unaccent(): String {
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        return REGEX_UNACCENT.replace(temp, "")
    }

    sealed class ContentViewState {
        /**
         * Only Data carries products, so every other state yields an empty list.
         */
        fun getProductsList(): List<Product> = if (this is Data) products else emptyList()

        data object Loading : ContentViewState()
        data class Data(val products: List<Product>) : ContentViewState()
        data class Empty(val message: String) : ContentViewState()
        data class Error(val message: String) : ContentViewState()
    }

    sealed class SearchViewState {
        data class Data(val products: List<Product>) : SearchViewState()
    }
}
