# The end of the story: back to the main menu
say 老村长 "后会有期。" 0 3
gameEnd
