/*
 * Holds one shared instance for each of a set of composable content blocks in this package, so
 * call sites can read a stored value instead of building a new lambda object each time they run.
 * Each field wraps its block with composableLambdaInstance, passing a numeric key and a tracking
 * flag of false, then casts the result to the function type that a slot expects. Fields whose type
 * takes a RowScope receiver fit slots whose content is laid out in a row. The rest take only the
 * Composer and an Int. Because the holder is an object, all fields are built together on first
 * access. No field reads another, so callers need no particular order.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each cast below names generic type arguments that are erased at run time, so only the raw
 * Function2 or Function3 interface is checked. The suppression silences the unchecked-cast
 * warnings this produces and changes no behavior.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$AppDialogsKt` {
    /**
     * Function3 here means a RowScope receiver, then the Composer, then the Int that the runtime
     * passes alongside it. The wrapped block must accept exactly these for a row-scoped slot to
     * invoke the stored value. The key is a literal handed straight to composableLambdaInstance
     * and is not derived from the field name, so renaming the field leaves the key unchanged.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1694322677, false, AppDialogsLambda1) as Function3<RowScope, Composer, Int, Unit>;

    /**
     * Function2 fields carry no receiver, only the Composer and the Int, so they suit slots that
     * take plain composable content. Fields are listed in text order of their names, which is why
     * lambda_10 follows lambda_1.
     */
    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(1285532165, false, AppDialogsLambda2) as Function2<Composer, Int, Unit>;

    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(-249534231, false, AppDialogsLambda3) as Function2<Composer, Int, Unit>;

    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(1622044128, false, AppDialogsLambda4) as Function2<Composer, Int, Unit>;

    internal val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(341718844, false, AppDialogsLambda5) as Function2<Composer, Int, Unit>;

    /**
     * Passing false as the second argument requests an untracked instance. Since the result is
     * stored once in a val, every caller that reads this field gets the same object on every call.
     */
    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(68883064, false, AppDialogsLambda6) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_15: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-804924170, false, AppDialogsLambda7) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_16: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-336535540, false, AppDialogsLambda8) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(580078602, false, AppDialogsLambda9) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(342334039, false, AppDialogsLambda10) as Function2<Composer, Int, Unit>;

    internal val lambda_19: Function2<Composer, Int, Unit> = composableLambdaInstance(1349015286, false, AppDialogsLambda11) as Function2<Composer, Int, Unit>;

    /**
     * The wrapped block's number equals the field's position in this listing, not its suffix. For
     * example, lambda_1 and lambda_10 through lambda_19 make eleven fields ahead of lambda_2, so
     * lambda_2 is twelfth and wraps AppDialogsLambda12.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-974111223, false, AppDialogsLambda12) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_20: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(297004911, false, AppDialogsLambda13) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_21: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-821146003, false, AppDialogsLambda14) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_22: Function2<Composer, Int, Unit> = composableLambdaInstance(-1387652623, false, AppDialogsLambda15) as Function2<Composer, Int, Unit>;

    internal val lambda_23: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1091525156, false, AppDialogsLambda16) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_24: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-66713054, false, AppDialogsLambda17) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(-1031110943, false, AppDialogsLambda18) as Function2<Composer, Int, Unit>;

    internal val lambda_26: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1423828370, false, AppDialogsLambda19) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_27: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-703616916, false, AppDialogsLambda20) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_28: Function2<Composer, Int, Unit> = composableLambdaInstance(1708460299, false, AppDialogsLambda21) as Function2<Composer, Int, Unit>;

    internal val lambda_29: Function2<Composer, Int, Unit> = composableLambdaInstance(-490671446, false, AppDialogsLambda22) as Function2<Composer, Int, Unit>;

    /**
     * The same count holds here. The twelve fields through lambda_2 plus lambda_20 through
     * lambda_29 make twenty-two, so lambda_3 is twenty-third and wraps AppDialogsLambda23. Keep
     * this pairing in mind when locating a field's block.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2105698423, false, AppDialogsLambda23) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_30: Function2<Composer, Int, Unit> = composableLambdaInstance(-460578110, false, AppDialogsLambda24) as Function2<Composer, Int, Unit>;

    internal val lambda_31: Function2<Composer, Int, Unit> = composableLambdaInstance(-702275423, false, AppDialogsLambda25) as Function2<Composer, Int, Unit>;

    internal val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1481572354, false, AppDialogsLambda26) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_33: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(593122172, false, AppDialogsLambda27) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_34: Function2<Composer, Int, Unit> = composableLambdaInstance(-866945393, false, AppDialogsLambda28) as Function2<Composer, Int, Unit>;

    internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(-1209829202, false, AppDialogsLambda29) as Function2<Composer, Int, Unit>;

    internal val lambda_36: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1505096907, false, AppDialogsLambda30) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_37: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1873256247, false, AppDialogsLambda31) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_38: Function2<Composer, Int, Unit> = composableLambdaInstance(-1200197531, false, AppDialogsLambda32) as Function2<Composer, Int, Unit>;

    internal val lambda_39: Function2<Composer, Int, Unit> = composableLambdaInstance(320335374, false, AppDialogsLambda33) as Function2<Composer, Int, Unit>;

    /**
     * Every key in this object is currently distinct. A new field should get its own key and the
     * function type its slot requires, with its position in text order decided by its name.
     */
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2116637771, false, AppDialogsLambda34) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_40: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-104813223, false, AppDialogsLambda35) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_41: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-654976869, false, AppDialogsLambda36) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_42: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(227624176, false, AppDialogsLambda37) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_43: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-214853710, false, AppDialogsLambda38) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_44: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1036285662, false, AppDialogsLambda39) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_45: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1161081820, false, AppDialogsLambda40) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_46: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-78719233, false, AppDialogsLambda41) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_47: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-381659199, false, AppDialogsLambda42) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_48: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1759609801, false, AppDialogsLambda43) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_49: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1884405959, false, AppDialogsLambda44) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(304051676, false, AppDialogsLambda45) as Function3<RowScope, Composer, Int, Unit>;

    /**
     * The field type follows the slot each block fills, not the numbering, so runs like this one
     * mix Function2 and Function3 fields without a pattern.
     */
    internal val lambda_50: Function2<Composer, Int, Unit> = composableLambdaInstance(-748571687, false, AppDialogsLambda46) as Function2<Composer, Int, Unit>;

    internal val lambda_51: Function2<Composer, Int, Unit> = composableLambdaInstance(2127071578, false, AppDialogsLambda47) as Function2<Composer, Int, Unit>;

    internal val lambda_52: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-788359802, false, AppDialogsLambda48) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_53: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1214646200, false, AppDialogsLambda49) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_54: Function2<Composer, Int, Unit> = composableLambdaInstance(1244740100, false, AppDialogsLambda50) as Function2<Composer, Int, Unit>;

    internal val lambda_55: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1396859839, false, AppDialogsLambda51) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_56: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-676648385, false, AppDialogsLambda52) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_57: Function2<Composer, Int, Unit> = composableLambdaInstance(-1313334808, false, AppDialogsLambda53) as Function2<Composer, Int, Unit>;

    internal val lambda_58: Function2<Composer, Int, Unit> = composableLambdaInstance(1408159045, false, AppDialogsLambda54) as Function2<Composer, Int, Unit>;

    /**
     * Sharing one instance across call sites means nothing in this object is rebuilt when a caller
     * runs again. Any value that has to change between runs cannot come from here; it has to reach
     * the block through its parameters or its receiver.
     */
    internal val lambda_59: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1948947492, false, AppDialogsLambda55) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-436454961, false, AppDialogsLambda56) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_60: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-264249822, false, AppDialogsLambda57) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_61: Function2<Composer, Int, Unit> = composableLambdaInstance(483803325, false, AppDialogsLambda58) as Function2<Composer, Int, Unit>;

    internal val lambda_62: Function2<Composer, Int, Unit> = composableLambdaInstance(-693739831, false, AppDialogsLambda59) as Function2<Composer, Int, Unit>;

    internal val lambda_63: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1533133330, false, AppDialogsLambda60) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_64: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1116567875, false, AppDialogsLambda61) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_65: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1539064063, false, AppDialogsLambda62) as Function3<RowScope, Composer, Int, Unit>;

    internal val lambda_66: Function2<Composer, Int, Unit> = composableLambdaInstance(-169809943, false, AppDialogsLambda63) as Function2<Composer, Int, Unit>;

    internal val lambda_67: Function2<Composer, Int, Unit> = composableLambdaInstance(1230656679, false, AppDialogsLambda64) as Function2<Composer, Int, Unit>;

    internal val lambda_68: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-691317149, false, AppDialogsLambda65) as Function3<RowScope, Composer, Int, Unit>;

    /**
     * lambda_7 takes no RowScope, while lambda_6 and lambda_8 do. Before swapping one field for
     * another at a call site, check its type. Passing a Function2 field where a RowScope content
     * type is required does not compile.
     */
    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-713164555, false, AppDialogsLambda66) as Function2<Composer, Int, Unit>;

    internal val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1783971037, false, AppDialogsLambda67) as Function3<RowScope, Composer, Int, Unit>;

    /**
     * This is the last field by text order even though its suffix is 9. It wraps
     * AppDialogsLambda68, the sixty-eighth entry, so the object holds lambda_1 through lambda_68
     * with no suffix skipped.
     */
    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1674991903, false, AppDialogsLambda68) as Function3<RowScope, Composer, Int, Unit>;
}
