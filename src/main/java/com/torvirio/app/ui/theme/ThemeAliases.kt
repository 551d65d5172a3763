package com.torvirio.app.ui.theme

// Some screens spell a name with a capital first letter. These stand in a file of their own, since
// on the JVM both spellings have the same getter.

val OrangeColor = orangeColor
val TextPrimary = textPrimary
val TextSecondary = textSecondary
val DividerColor = dividerColor
val RedColor = redColor
val GreenColor = greenColor
val RobotoFamily = robotoFamily
