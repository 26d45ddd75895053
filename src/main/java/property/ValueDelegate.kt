package property

import kotlin.reflect.KProperty

/**
 * 属性委托接口，用于获取属性的值
 *
 * @param T 持有属性的类类型
 * @param V 属性值类型
 */
interface ValueDelegate<T, V> {
    /**
     * 属性值获取方法
     *
     * @param thisRef 持有该属性的对象引用
     * @param property 属性的元数据描述
     * @return 属性当前持有的值
     */
    operator fun getValue(
        thisRef: T,
        property: KProperty<*>
    ): V
}
