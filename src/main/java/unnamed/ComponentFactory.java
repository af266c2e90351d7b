/*
 * Builds objects on request: invoke switches on the kind fixed at construction, and any kind
 * outside 0–28 falls to the default branch. Kinds 0 and 1 are fold steps over context elements;
 * every other kind resolves its collaborators from the ComponentScope passed as scope and
 * constructs one service, repository, interceptor, converter, client or view model. Kind 5 builds
 * the JSON converter, kinds 8 and 9 build the interceptors, kind 10 combines these into the
 * ApiFactory, and kind 11 turns that ApiFactory into an AuthApi proxy. Kind 12 creates the
 * TokenManager and assigns it into the interceptors afterwards, so those interceptor instances
 * change after they are built.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenlavio.tekila.domain.model.OrderSource;
import com.zenlavio.tekila.domain.model.OrderStatus;

import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ComponentFactory implements ComponentBuilder {
    /**
     * Selects the invoke branch; it is final, so each instance always builds the same kind of
     * object.
     */
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * scope is a running accumulator for kinds 0 and 1 and a ComponentScope for the other kinds;
     * params is read only by kinds 0, 1 and 27.
     */
    @Override
    public final Object invoke(Object scope, Object params) {
        Object result = null;
        switch (this.kind) {
            case 0:
                {
                    // Joins element text with ", ", starting from an empty accumulator: "" plus A
                    // gives "A", and then "A" plus B gives "A, B".
                    String text = (String) scope;
                    ContextElement element = (ContextElement) params;
                    return text.length() == 0 ? element.toString() : new StringBuilder(text).append(", ").append(element).toString();
                }
            case 1:
                {
                    ContextChain accumulated = (ContextChain) scope;
                    ContextElement element = (ContextElement) params;
                    ContextChain combined = element;
                    // Removes any existing element with the same key, so the new element replaces
                    // it instead of appearing twice.
                    ContextChain remaining = accumulated.minusKey(element.getKey());
                    EmptyContext empty = EmptyContext.INSTANCE;
                    // If nothing else remains, the result is just the new element.
                    if (remaining != empty) {
                        // The interceptor, if present, is moved to the outermost position
                        InterceptorKey key = InterceptorKey.KEY;
                        ContextInterceptor interceptor = (ContextInterceptor) remaining.get(key);
                        if (interceptor == null) {
                            // With no interceptor present, the new element goes first and the
                            // remaining chain is wrapped after it.
                            combined = new ContextPair(element, remaining);
                        } else {
                            ContextChain rest = remaining.minusKey(key);
                            if (rest == empty) {
                                combined = new ContextPair(interceptor, combined);
                            } else {
                                ContextPair inner = new ContextPair(element, rest);
                                combined = new ContextPair(interceptor, inner);
                            }
                        }
                    }
                    return combined;
                }
            case 2:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    // Kinds 2, 3, 4, 6 and 7 differ only in the class that wraps the AuthApi
                    // resolved from the scope.
                    AuthApi api = (AuthApi) componentScope.resolve(Reflection.a.b(AuthApi.class), null);
                    return new AuthRepository(api);
                }
            case 3:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    AuthApi api = (AuthApi) componentScope.resolve(Reflection.a.b(AuthApi.class), null);
                    return new AuthDataSource(api);
                }
            case 4:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    AuthApi api = (AuthApi) componentScope.resolve(Reflection.a.b(AuthApi.class), null);
                    return new OrderApiDataSource(api);
                }
            case 5:
                {
                    // Each adapter is registered by its target type, so every date, time, Uri and
                    // enum field of these types is handled by the converter returned below.
                    JsonBuilder builder = new JsonBuilder();
                    builder.registerTypeAdapter(LocalDateTime.class, new DateAdapterProvider(1).create());
                    builder.registerTypeAdapter(ZonedDateTime.class, new DateAdapterProvider(13).create());
                    builder.registerTypeAdapter(Instant.class, new DateAdapterProvider(0).create());
                    builder.registerTypeAdapter(Uri.class, new DateAdapterProvider(12));
                    new EnumAdapterProvider(OrderStatus.class, null, false);
                    OrderStatus status = OrderStatus.UNKNOWN;
                    // OrderStatus is registered with OrderStatus.UNKNOWN and the flag true;
                    // OrderSource uses the same setup on the next lines.
                    builder.registerTypeAdapter(OrderStatus.class, new EnumAdapterProvider(OrderStatus.class, status, true));
                    new EnumAdapterProvider(OrderSource.class, null, false);
                    OrderSource source = OrderSource.UNKNOWN;
                    builder.registerTypeAdapter(OrderSource.class, new EnumAdapterProvider(OrderSource.class, source, true).create());
                    builder.registerTypeAdapter(Date.class, new DateAdapterProvider(2).create());
                    return new JsonConverterFactory(builder);
                }
            case 6:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    AuthApi api = (AuthApi) componentScope.resolve(Reflection.a.b(AuthApi.class), null);
                    return new CatalogDataSource(api);
                }
            case 7:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    AuthApi api = (AuthApi) componentScope.resolve(Reflection.a.b(AuthApi.class), null);
                    return new CatalogRepository(api);
                }
            case 8:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    // The interceptor takes the application context, not the scope, so it needs no
                    // other scoped dependency.
                    Context context = ScopeUtils.applicationContext(componentScope);
                    return new AuthInterceptor(context);
                }
            case 9:
                {
                    return new UserAgentInterceptor();
                }
            case 10:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    LogInterceptor logging = new LogInterceptor(4);
                    ReflectionFactory factory = Reflection.a;
                    // The interceptors are added in this order (auth, then logging, then user
                    // agent), and the loop below keeps that order in the builder.
                    List interceptors = ListUtils.listOf(new Interceptor[]{(AuthInterceptor) componentScope.resolve(factory.b(AuthInterceptor.class), null), logging,
                            (UserAgentInterceptor) componentScope.resolve(factory.b(UserAgentInterceptor.class), null)});
                    new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    HttpClientBuilder builder = new HttpClientBuilder();
                    for (Interceptor interceptor : (List<Interceptor>) interceptors) {
                        builder.interceptors.add(interceptor);
                    }
                    byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
                    // The read timeout is 15000 ms, which is 15 seconds.
                    builder.readTimeoutMillis = 15000;
                    HttpClient client = new HttpClient(builder);
                    JsonConverterFactory json = (JsonConverterFactory) componentScope.resolve(Reflection.a.b(JsonConverterFactory.class), null);
                    ArrayList converterFactories = new ArrayList<>();
                    ArrayList callAdapterFactories = new ArrayList<>();
                    // User converters in this order: the body converter wrapping the JSON factory
                    // from kind 5, then DefaultConverterFactory(1).
                    converterFactories.add(new BodyConverterFactory(json));
                    converterFactories.add(new DefaultConverterFactory(1));
                    ParsedUrlBuilder urlBuilder = new ParsedUrlBuilder();
                    // The base URL is parsed here and checked on the next step; it has no relative
                    // base, so null is passed.
                    urlBuilder.parse(null, "https://api.service.example");
                    ParsedUrl baseUrl = urlBuilder.build();
                    ArrayList pathSegments = baseUrl.pathSegments;
                    // The base URL must end in "/", which means its last path segment is empty;
                    // otherwise Errors.fail is called, and if that returns, result stays null and
                    // null is returned.
                    if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
                        CallbackExecutor executor = Platforms.callbackExecutor;
                        RuntimePlatform platform = Platforms.current;
                        // Call adapters are the user list (empty here) followed by the platform
                        // defaults for its callback executor.
                        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
                        List defaultAdapterFactories = platform.defaultCallAdapterFactories(executor);
                        adapterFactories.addAll(defaultAdapterFactories);
                        List defaultConverterFactories = platform.defaultConverterFactories();
                        int defaultConverterCount = defaultConverterFactories.size();
                        // The list is sized exactly for one built-in factory plus the user and
                        // platform factories: with the two user converters and, say, one default,
                        // the capacity is 4.
                        int capacity = converterFactories.size() + 1 + defaultConverterCount;
                        ArrayList allConverterFactories = new ArrayList<>(capacity);
                        // DefaultConverterFactory(0) goes first, ahead of the user converters, and
                        // the platform defaults go last.
                        allConverterFactories.add(new DefaultConverterFactory(0));
                        allConverterFactories.addAll(converterFactories);
                        allConverterFactories.addAll(defaultConverterFactories);
                        // Both lists are wrapped in unmodifiable views before they are passed to
                        // ApiFactory.
                        List converters = Collections.unmodifiableList(allConverterFactories);
                        List adapters = Collections.unmodifiableList(adapterFactories);
                        defaultAdapterFactories.size();
                        result = new ApiFactory(client, baseUrl, converters, adapters);
                    } else {
                        Errors.fail(baseUrl, "baseUrl must end in /: ");
                    }
                    return result;
                }
            case 11:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ApiFactory apiFactory = (ApiFactory) componentScope.resolve(Reflection.a.b(ApiFactory.class), null);
                    // Proxy.newProxyInstance accepts only interfaces, so a class would fail here.
                    // For a class, Checks.fail is called instead, and if that returns, null is
                    // returned.
                    if (AuthApi.class.isInterface()) {
                        // Reject generic API interfaces, including inherited ones
                        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
                        deque.add(AuthApi.class);
                        while (!deque.isEmpty()) {
                            // Breadth-first walk: each interface taken from the queue is checked,
                            // then its own superinterfaces are queued, so inherited interfaces at
                            // any depth are checked too.
                            Class<?> type = deque.removeFirst();
                            if (type.getTypeParameters().length != 0) {
                                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                                builder.append(type.getName());
                                // The message names AuthApi as well only when the generic type is
                                // an inherited interface and not AuthApi itself.
                                if (type != AuthApi.class) {
                                    builder.append(" which is an interface of ");
                                    builder.append(AuthApi.class.getName());
                                }
                                String message = builder.toString();
                                throw new IllegalArgumentException(message);
                            }
                            Collections.addAll(deque, type.getInterfaces());
                        }
                        // Every AuthApi method call on the proxy is routed to
                        // ApiInvocationHandler, which holds the ApiFactory resolved above.
                        Object proxy = Proxy.newProxyInstance(AuthApi.class.getClassLoader(), new Class[]{AuthApi.class},
                                new ApiInvocationHandler(apiFactory));
                        result = (AuthApi) proxy;
                    } else {
                        Checks.fail("API declarations must be interfaces.");
                    }
                    return result;
                }
            case 12:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    AuthApi api = (AuthApi) componentScope.resolve(factory.b(AuthApi.class), null);
                    // Mode 0 is Context.MODE_PRIVATE; kind 13 opens the same preferences file, so
                    // TokenManager and PreferenceStore share it.
                    SharedPreferences sharedPreferences = ScopeUtils.applicationContext(componentScope).getSharedPreferences("data_preferences:key", 0);
                    TokenManager tokenManager = new TokenManager(api, sharedPreferences);
                    AuthInterceptor authInterceptor = (AuthInterceptor) componentScope.resolve(factory.b(AuthInterceptor.class), null);
                    UserAgentInterceptor userAgentInterceptor = (UserAgentInterceptor) componentScope.resolve(factory.b(UserAgentInterceptor.class), null);
                    // The interceptors from kinds 8 and 9 are built without a TokenManager and
                    // receive it here by field assignment, after AuthApi has been resolved. Until
                    // this branch has run, they hold whatever their constructors set.
                    authInterceptor.tokenManager = tokenManager;
                    userAgentInterceptor.tokenManager = tokenManager;
                    return tokenManager;
                }
            case 13:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    Context context = ScopeUtils.applicationContext(componentScope);
                    SharedPreferences sharedPreferences = ScopeUtils.applicationContext(componentScope).getSharedPreferences("data_preferences:key", 0);
                    return new PreferenceStore(context, sharedPreferences);
                }
            case 14:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    Context context = ScopeUtils.applicationContext(componentScope);
                    ReflectionFactory factory = Reflection.a;
                    TokenManager tokenManager = (TokenManager) componentScope.resolve(factory.b(TokenManager.class), null);
                    AuthRepository authRepository = (AuthRepository) componentScope.resolve(factory.b(AuthRepository.class), null);
                    AuthDataSource authDataSource = (AuthDataSource) componentScope.resolve(factory.b(AuthDataSource.class), null);
                    PreferenceStore preferenceStore = (PreferenceStore) componentScope.resolve(factory.b(PreferenceStore.class), null);
                    // DeviceContext also gets a separate "domain_preferences:key" file besides the
                    // data_preferences file used by PreferenceStore and TokenManager.
                    SharedPreferences sharedPreferences = ScopeUtils.applicationContext(componentScope).getSharedPreferences("domain_preferences:key", 0);
                    return new DeviceContext(context, tokenManager, authRepository, authDataSource, preferenceStore, sharedPreferences);
                }
            case 15:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    Context context = ScopeUtils.applicationContext(componentScope);
                    return new DeviceInfoProvider(context);
                }
            case 16:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    OrderApiDataSource dataSource = (OrderApiDataSource) componentScope.resolve(factory.b(OrderApiDataSource.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    OrderService orderService = (OrderService) componentScope.resolve(factory.b(OrderService.class), null);
                    // OrderRepository depends on OrderService (kind 17), which in turn needs
                    // PreferenceStore and DeviceContext.
                    return new OrderRepository(dataSource, deviceContext, orderService);
                }
            case 17:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    PreferenceStore preferenceStore = (PreferenceStore) componentScope.resolve(factory.b(PreferenceStore.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    return new OrderService(preferenceStore, deviceContext);
                }
            case 18:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    CatalogDataSource dataSource = (CatalogDataSource) componentScope.resolve(Reflection.a.b(CatalogDataSource.class), null);
                    return new CatalogDataAdapter(dataSource);
                }
            case 19:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    CatalogRepository catalogRepository = (CatalogRepository) componentScope.resolve(factory.b(CatalogRepository.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    return new CatalogStatusUpdater(catalogRepository, deviceContext);
                }
            case 20:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    OrderRepository orderRepository = (OrderRepository) componentScope.resolve(factory.b(OrderRepository.class), null);
                    return new CartManager(deviceContext, orderRepository);
                }
            case 21:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    OrderRepository orderRepository = (OrderRepository) componentScope.resolve(factory.b(OrderRepository.class), null);
                    DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) componentScope.resolve(factory.b(DeviceInfoProvider.class), null);
                    CatalogDataAdapter catalogDataAdapter = (CatalogDataAdapter) componentScope.resolve(factory.b(CatalogDataAdapter.class), null);
                    CartManager cartManager = (CartManager) componentScope.resolve(factory.b(CartManager.class), null);
                    // Resolves five collaborators; CartManager itself needs DeviceContext and
                    // OrderRepository again.
                    return new CartPresenter(deviceContext, orderRepository, deviceInfoProvider, catalogDataAdapter, cartManager);
                }
            case 22:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    OrderRepository orderRepository = (OrderRepository) componentScope.resolve(factory.b(OrderRepository.class), null);
                    OrderService orderService = (OrderService) componentScope.resolve(factory.b(OrderService.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    return new OrderHistoryRepository(orderRepository, orderService, deviceContext);
                }
            case 23:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    OrderRepository orderRepository = (OrderRepository) componentScope.resolve(factory.b(OrderRepository.class), null);
                    OrderService orderService = (OrderService) componentScope.resolve(factory.b(OrderService.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    return new OrderSubmitter(orderRepository, orderService, deviceContext);
                }
            case 24:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    OrderService orderService = (OrderService) componentScope.resolve(factory.b(OrderService.class), null);
                    PreferenceStore preferenceStore = (PreferenceStore) componentScope.resolve(factory.b(PreferenceStore.class), null);
                    return new OrderPresenter(deviceContext, orderService, preferenceStore);
                }
            case 25:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    CatalogStatusUpdater statusUpdater = (CatalogStatusUpdater) componentScope.resolve(Reflection.a.b(CatalogStatusUpdater.class), null);
                    return new CatalogHelper(statusUpdater);
                }
            case 26:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    ReflectionFactory factory = Reflection.a;
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) componentScope.resolve(factory.b(DeviceInfoProvider.class), null);
                    return new EnrollmentViewModel(deviceContext, deviceInfoProvider);
                }
            case 27:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    // This is the only branch that reads params: the caller must supply a String
                    // parameter, which is looked up by its type and passed as the notifier's first
                    // argument.
                    ScopeParams it = (ScopeParams) params;
                    ReflectionFactory factory = Reflection.a;
                    String value = (String) it.get(factory.b(String.class));
                    OrderRepository orderRepository = (OrderRepository) componentScope.resolve(factory.b(OrderRepository.class), null);
                    OrderService orderService = (OrderService) componentScope.resolve(factory.b(OrderService.class), null);
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(factory.b(DeviceContext.class), null);
                    return new OrderNotifier(value, orderRepository, orderService, deviceContext);
                }
            case 28:
                {
                    ComponentScope componentScope = (ComponentScope) scope;
                    DeviceContext deviceContext = (DeviceContext) componentScope.resolve(Reflection.a.b(DeviceContext.class), null);
                    return new StoreSelectorViewModel(deviceContext);
                }
            default:
                {
                    // Catches every kind not matched above, so an out-of-range kind silently
                    // builds PreferenceSettings instead of failing.
                    ComponentScope componentScope = (ComponentScope) scope;
                    PreferenceStore preferenceStore = (PreferenceStore) componentScope.resolve(Reflection.a.b(PreferenceStore.class), null);
                    return new PreferenceSettings(preferenceStore);
                }
        }
    }
}
