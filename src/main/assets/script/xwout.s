# Leaves the XiuWei scene for the saved place
leaveXiuWei
