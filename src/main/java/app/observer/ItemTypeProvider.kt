package app.observer

/** Supplies a list item's view type; implementations that add nothing keep the defaults. */
interface ItemTypeProvider
