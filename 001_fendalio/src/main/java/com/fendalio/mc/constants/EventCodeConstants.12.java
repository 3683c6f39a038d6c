package com.fendalio.mc.constants;

// Integer constants for Client event codes.
public interface EventCodeConstants {
	public static final int Client_E17205 = 17205 ;

	public static final int Client_E17206 = 17206 ;

	public static final int Client_E17207 = 17207 ;

	public static final int Client_E17208 = 17208 ;

	public static final int Client_E17209 = 17209 ;

	public static final int Client_E17210 = 17210 ;

	public static final int Client_E17211 = 17211 ;

	public static final int Client_E17212 = 17212 ;

	public static final int Client_E17213 = 17213 ;

	public static final int Client_E17214 = 17214 ;

	public static final int Client_E17215 = 17215 ;

	public static final int Client_E17216 = 17216 ;

	public static final int Client_E17217 = 17217 ;

	public static final int Client_E17218 = 17218 ;

	public static final int Client_E17219 = 17219 ;

	public static final int Client_E17220 = 17220 ;

	public static final int Client_E17221 = 17221 ;

	public static final int Client_E17222 = 17222 ;

	public static final int Client_E17223 = 17223 ;

	public static final int Client_E17224 = 17224 ;

	public static final int Client_E17225 = 17225 ;

	public static final int Client_E17226 = 17226 ;

	public static final int Client_E17227 = 17227 ;

	public static final int Client_E17228 = 17228 ;

	public static final int Client_E17229 = 17229 ;

	public static final int Client_E17230 = 17230 ;

	public static final int Client_E17231 = 17231 ;

	public static final int Client_E17232 = 17232 ;

	public static final int Client_E17233 = 17233 ;

	public static final int Client_E17234 = 17234 ;

	public static final int Client_E17235 = 17235 ;

	public static final int Client_E17236 = 17236 ;

	public static final int Client_E17237 = 17237 ;

	public static final int Client_E17238 = 17238 ;

	public static final int Client_E17240 = 17240 ;

	public static final int Client_E17241 = 17241 ;

	public static final int Client_E17242 = 17242 ;

	public static final int Client_E17243 = 17243 ;

	public static final int Client_E17244 = 17244 ;

	public static final int Client_E17245 = 17245 ;

	public static final int Client_E17246 = 17246 ;

	public static final int Client_E17247 = 17247 ;

	public static final int Client_E17248 = 17248 ;

	public static final int Client_E17249 = 17249 ;

	public static final int Client_E17250 = 17250 ;

	public static final int Client_E17251 = 17251 ;

	public static final int Client_E17252 = 17252 ;

	public static final int Client_E17253 = 17253 ;

	public static final int Client_E17254 = 17254 ;

	public static final int Client_E17255 = 17255 ;

	public static final int Client_E17256 = 17256 ;

	public static final int Client_E17257 = 17257 ;

	public static final int Client_E17259 = 17259 ;

	public static final int Client_E17260 = 17260 ;

	public static final int Client_E17261 = 17261 ;

	public static final int Client_E17262 = 17262 ;

	public static final int Client_E17263 = 17263 ;

	public static final int Client_E17264 = 17264 ;

	public static final int Client_E17265 = 17265 ;

	public static final int Client_E17266 = 17266 ;

	public static final int Client_E17267 = 17267 ;

	public static final int Client_E17268 = 17268 ;

	public static final int Client_E17269 = 17269 ;

	public static final int Client_E17270 = 17270 ;

	public static final int Client_E17271 = 17271 ;

	public static final int Client_E17273 = 17273 ;

	public static final int Client_E17274 = 17274 ;

	public static final int Client_E17275 = 17275 ;

	public static final int Client_E17276 = 17276 ;

	public static final int Client_E17277 = 17277 ;

	public static final int Client_E17281 = 17281 ;

	public static final int Client_E17282 = 17282 ;

	public static final int Client_E17283 = 17283 ;

	public static final int Client_E17284 = 17284 ;

	public static final int Client_E17285 = 17285 ;

	public static final int Client_E17287 = 17287 ;

	public static final int Client_E17288 = 17288 ;

	public static final int Client_E17289 = 17289 ;

	public static final int Client_E17290 = 17290 ;

	public static final int Client_E17291 = 17291 ;

	public static final int Client_E17292 = 17292 ;

	public static final int Client_E17295 = 17295 ;

	public static final int Client_E17296 = 17296 ;

	public static final int Client_E17299 = 17299 ;

	public static final int Client_E17300 = 17300 ;

	public static final int Client_E17301 = 17301 ;

	public static final int Client_E17302 = 17302 ;

	public static final int Client_E17350 = 17350 ;

	public static final int Client_E17351 = 17351 ;

	public static final int Client_E17352 = 17352 ;

	public static final int Client_E17353 = 17353 ;

	public static final int Client_E17354 = 17354 ;

	public static final int Client_E17355 = 17355 ;

	public static final int Client_E17356 = 17356 ;

	public static final int Client_E17357 = 17357 ;

	public static final int Client_E17358 = 17358 ;

	public static final int Client_E17359 = 17359 ;

	public static final int Client_E17360 = 17360 ;

	public static final int Client_E17361 = 17361 ;

	public static final int Client_E17362 = 17362 ;

	public static final int Client_E17363 = 17363 ;

	public static final int Client_E17364 = 17364 ;

	public static final int Client_E17365 = 17365 ;

	public static final int Client_E17366 = 17366 ;

	public static final int Client_E17367 = 17367 ;

	public static final int Client_E17368 = 17368 ;

	public static final int Client_E17369 = 17369 ;

	public static final int Client_E17370 = 17370 ;

	public static final int Client_E17371 = 17371 ;

	public static final int Client_E17372 = 17372 ;

	public static final int Client_E17373 = 17373 ;

	public static final int Client_E17374 = 17374 ;

	public static final int Client_E17375 = 17375 ;

	public static final int Client_E17376 = 17376 ;

	public static final int Client_E17377 = 17377 ;

	public static final int Client_E17378 = 17378 ;

	public static final int Client_E17379 = 17379 ;

	public static final int Client_E17380 = 17380 ;

	public static final int Client_E17381 = 17381 ;

	public static final int Client_E17382 = 17382 ;

	public static final int Client_E17383 = 17383 ;

	public static final int Client_E17384 = 17384 ;

	public static final int Client_E17385 = 17385 ;

	public static final int Client_E17386 = 17386 ;

	public static final int Client_E17387 = 17387 ;

	public static final int Client_E17388 = 17388 ;

	public static final int Client_E17390 = 17390 ;

	public static final int Client_E17391 = 17391 ;

	public static final int Client_E17392 = 17392 ;

	public static final int Client_E17393 = 17393 ;

	public static final int Client_E17394 = 17394 ;

	public static final int Client_E17395 = 17395 ;

	public static final int Client_E17396 = 17396 ;

	public static final int Client_E17397 = 17397 ;

	public static final int Client_E17398 = 17398 ;

	public static final int Client_E17399 = 17399 ;

	public static final int Client_E17400 = 17400 ;

	public static final int Client_E17401 = 17401 ;

	public static final int Client_E17402 = 17402 ;

	public static final int Client_E17403 = 17403 ;

	public static final int Client_E17404 = 17404 ;

	public static final int Client_E17405 = 17405 ;

	public static final int Client_E17406 = 17406 ;

	public static final int Client_E17407 = 17407 ;

	public static final int Client_E17408 = 17408 ;

	public static final int Client_E17409 = 17409 ;

	public static final int Client_E17410 = 17410 ;

	public static final int Client_E17411 = 17411 ;

	public static final int Client_E17412 = 17412 ;

	public static final int Client_E17413 = 17413 ;

	public static final int Client_E17414 = 17414 ;

	public static final int Client_E17415 = 17415 ;

	public static final int Client_E17416 = 17416 ;

	public static final int Client_E17417 = 17417 ;

	public static final int Client_E17418 = 17418 ;

	public static final int Client_E17419 = 17419 ;

	public static final int Client_E17420 = 17420 ;

	public static final int Client_E17421 = 17421 ;

	public static final int Client_E17422 = 17422 ;

	public static final int Client_E17423 = 17423 ;

	public static final int Client_E17424 = 17424 ;

	public static final int Client_E17425 = 17425 ;

	public static final int Client_E17426 = 17426 ;

	public static final int Client_E17427 = 17427 ;

	public static final int Client_E17428 = 17428 ;

	public static final int Client_E17429 = 17429 ;

	public static final int Client_E17430 = 17430 ;

	public static final int Client_E17431 = 17431 ;

	public static final int Client_E17432 = 17432 ;

	public static final int Client_E17433 = 17433 ;

	public static final int Client_E17434 = 17434 ;

	public static final int Client_E17435 = 17435 ;

	public static final int Client_E17437 = 17437 ;

	public static final int Client_E17441 = 17441 ;

	public static final int Client_E17442 = 17442 ;

	public static final int Client_E17443 = 17443 ;

	public static final int Client_E17444 = 17444 ;

	public static final int Client_E17445 = 17445 ;

	public static final int Client_E17446 = 17446 ;

	public static final int Client_E17447 = 17447 ;

	public static final int Client_E17448 = 17448 ;

	public static final int Client_E17449 = 17449 ;

	public static final int Client_E17450 = 17450 ;

	public static final int Client_E17451 = 17451 ;

	public static final int Client_E17453 = 17453 ;

	public static final int Client_E17454 = 17454 ;

	public static final int Client_E17455 = 17455 ;

	public static final int Client_E17456 = 17456 ;

	public static final int Client_E17457 = 17457 ;

	public static final int Client_E17458 = 17458 ;

	public static final int Client_E17461 = 17461 ;

	public static final int Client_E17462 = 17462 ;

	public static final int Client_E17464 = 17464 ;

	public static final int Client_E17466 = 17466 ;

	public static final int Client_E17467 = 17467 ;

	public static final int Client_E17468 = 17468 ;

	public static final int Client_E17469 = 17469 ;

	public static final int Client_E17470 = 17470 ;

	public static final int Client_E17471 = 17471 ;

	public static final int Client_E17472 = 17472 ;

	public static final int Client_E17473 = 17473 ;

	public static final int Client_E17474 = 17474 ;

	public static final int Client_E17475 = 17475 ;

	public static final int Client_E17476 = 17476 ;

	public static final int Client_E17477 = 17477 ;

	public static final int Client_E17478 = 17478 ;

	public static final int Client_E17479 = 17479 ;

	public static final int Client_E17480 = 17480 ;

	public static final int Client_E17481 = 17481 ;

	public static final int Client_E17482 = 17482 ;

	public static final int Client_E17483 = 17483 ;

	public static final int Client_E17484 = 17484 ;

	public static final int Client_E17485 = 17485 ;

	public static final int Client_E17486 = 17486 ;

	public static final int Client_E17487 = 17487 ;

	public static final int Client_E17488 = 17488 ;

	public static final int Client_E17489 = 17489 ;

	public static final int Client_E17490 = 17490 ;

	public static final int Client_E17491 = 17491 ;

	public static final int Client_E17492 = 17492 ;

	public static final int Client_E17493 = 17493 ;

	public static final int Client_E17494 = 17494 ;

	public static final int Client_E17495 = 17495 ;

	public static final int Client_E17497 = 17497 ;

	public static final int Client_E17498 = 17498 ;

	public static final int Client_E17499 = 17499 ;

	public static final int Client_E17501 = 17501 ;

	public static final int Client_E17502 = 17502 ;

	public static final int Client_E17503 = 17503 ;

	public static final int Client_E17504 = 17504 ;

	public static final int Client_E17505 = 17505 ;

	public static final int Client_E17506 = 17506 ;

	public static final int Client_E17507 = 17507 ;

	public static final int Client_E17508 = 17508 ;

	public static final int Client_E17510 = 17510 ;

	public static final int Client_E17511 = 17511 ;

	public static final int Client_E17513 = 17513 ;

	public static final int Client_E17514 = 17514 ;

	public static final int Client_E17515 = 17515 ;

	public static final int Client_E17517 = 17517 ;

	public static final int Client_E17518 = 17518 ;

	public static final int Client_E17519 = 17519 ;

	public static final int Client_E17520 = 17520 ;

	public static final int Client_E17521 = 17521 ;

	public static final int Client_E17522 = 17522 ;

	public static final int Client_E17523 = 17523 ;

	public static final int Client_E17524 = 17524 ;

	public static final int Client_E17525 = 17525 ;

	public static final int Client_E17526 = 17526 ;

	public static final int Client_E17527 = 17527 ;

	public static final int Client_E17528 = 17528 ;

	public static final int Client_E17529 = 17529 ;

	public static final int Client_E17531 = 17531 ;

	public static final int Client_E17532 = 17532 ;

	public static final int Client_E17533 = 17533 ;

	public static final int Client_E17534 = 17534 ;

	public static final int Client_E17535 = 17535 ;

	public static final int Client_E17536 = 17536 ;

	public static final int Client_E17537 = 17537 ;

	public static final int Client_E17538 = 17538 ;

	public static final int Client_E17539 = 17539 ;

	public static final int Client_E17540 = 17540 ;

	public static final int Client_E17541 = 17541 ;

	public static final int Client_E17542 = 17542 ;

	public static final int Client_E17543 = 17543 ;

	public static final int Client_E17544 = 17544 ;

	public static final int Client_E17545 = 17545 ;

	public static final int Client_E17546 = 17546 ;

	public static final int Client_E17547 = 17547 ;

	public static final int Client_E17548 = 17548 ;

	public static final int Client_E17549 = 17549 ;

	public static final int Client_E17550 = 17550 ;

	public static final int Client_E17551 = 17551 ;

	public static final int Client_E17552 = 17552 ;

	public static final int Client_E17553 = 17553 ;

	public static final int Client_E17554 = 17554 ;

	public static final int Client_E17555 = 17555 ;

	public static final int Client_E17556 = 17556 ;

	public static final int Client_E17557 = 17557 ;

	public static final int Client_E17558 = 17558 ;

	public static final int Client_E17559 = 17559 ;

	public static final int Client_E17560 = 17560 ;

	public static final int Client_E17561 = 17561 ;

	public static final int Client_E17562 = 17562 ;

	public static final int Client_E17563 = 17563 ;

	public static final int Client_E17564 = 17564 ;

	public static final int Client_E17565 = 17565 ;

	public static final int Client_E17566 = 17566 ;

	public static final int Client_E17567 = 17567 ;

	public static final int Client_E17568 = 17568 ;

	public static final int Client_E17569 = 17569 ;

	public static final int Client_E17570 = 17570 ;

	public static final int Client_E17571 = 17571 ;

	public static final int Client_E17572 = 17572 ;

	public static final int Client_E17573 = 17573 ;

	public static final int Client_E17574 = 17574 ;

	public static final int Client_E17575 = 17575 ;

	public static final int Client_E17576 = 17576 ;

	public static final int Client_E17577 = 17577 ;

	public static final int Client_E17578 = 17578 ;

	public static final int Client_E17579 = 17579 ;

	public static final int Client_E17580 = 17580 ;

	public static final int Client_E17581 = 17581 ;

	public static final int Client_E17582 = 17582 ;

	public static final int Client_E17583 = 17583 ;

	public static final int Client_E17584 = 17584 ;

	public static final int Client_E17585 = 17585 ;

	public static final int Client_E17586 = 17586 ;

	public static final int Client_E17587 = 17587 ;

	public static final int Client_E17588 = 17588 ;

	public static final int Client_E17589 = 17589 ;

	public static final int Client_E17590 = 17590 ;

	public static final int Client_E17591 = 17591 ;

	public static final int Client_E17592 = 17592 ;

	public static final int Client_E17593 = 17593 ;

	public static final int Client_E17594 = 17594 ;

	public static final int Client_E17595 = 17595 ;

	public static final int Client_E17596 = 17596 ;

	public static final int Client_E17597 = 17597 ;

	public static final int Client_E17598 = 17598 ;

	public static final int Client_E17599 = 17599 ;

	public static final int Client_E17600 = 17600 ;

	public static final int Client_E17601 = 17601 ;

	public static final int Client_E17602 = 17602 ;

	public static final int Client_E17603 = 17603 ;

	public static final int Client_E17604 = 17604 ;

	public static final int Client_E17605 = 17605 ;

	public static final int Client_E17606 = 17606 ;

	public static final int Client_E17607 = 17607 ;

	public static final int Client_E17608 = 17608 ;

	public static final int Client_E17609 = 17609 ;

	public static final int Client_E17610 = 17610 ;

	public static final int Client_E17611 = 17611 ;

	public static final int Client_E17612 = 17612 ;

	public static final int Client_E17613 = 17613 ;

	public static final int Client_E17614 = 17614 ;

	public static final int Client_E17615 = 17615 ;

	public static final int Client_E17616 = 17616 ;

	public static final int Client_E17617 = 17617 ;

	public static final int Client_E17618 = 17618 ;

	public static final int Client_E17619 = 17619 ;

	public static final int Client_E17620 = 17620 ;

	public static final int Client_E17621 = 17621 ;

	public static final int Client_E17622 = 17622 ;

	public static final int Client_E17623 = 17623 ;

	public static final int Client_E17624 = 17624 ;

	public static final int Client_E17625 = 17625 ;

	public static final int Client_E17626 = 17626 ;

	public static final int Client_E17627 = 17627 ;

	public static final int Client_E17628 = 17628 ;

	public static final int Client_E17629 = 17629 ;

	public static final int Client_E17630 = 17630 ;

	public static final int Client_E17631 = 17631 ;

	public static final int Client_E17632 = 17632 ;

	public static final int Client_E17633 = 17633 ;

	public static final int Client_E17634 = 17634 ;

	public static final int Client_E17635 = 17635 ;

	public static final int Client_E17636 = 17636 ;

	public static final int Client_E17637 = 17637 ;

	public static final int Client_E17638 = 17638 ;

	public static final int Client_E17639 = 17639 ;

	public static final int Client_E17640 = 17640 ;

	public static final int Client_E17641 = 17641 ;

	public static final int Client_E17642 = 17642 ;

	public static final int Client_E17643 = 17643 ;

	public static final int Client_E17644 = 17644 ;

	public static final int Client_E17645 = 17645 ;

	public static final int Client_E17646 = 17646 ;

	public static final int Client_E17647 = 17647 ;

	public static final int Client_E17648 = 17648 ;

	public static final int Client_E17649 = 17649 ;

	public static final int Client_E17650 = 17650 ;

	public static final int Client_E17651 = 17651 ;

	public static final int Client_E17652 = 17652 ;

	public static final int Client_E17653 = 17653 ;

	public static final int Client_E17654 = 17654 ;

	public static final int Client_E17655 = 17655 ;

	public static final int Client_E17656 = 17656 ;

	public static final int Client_E17657 = 17657 ;

	public static final int Client_E17658 = 17658 ;

	public static final int Client_E17659 = 17659 ;

	public static final int Client_E17662 = 17662 ;

	public static final int Client_E17663 = 17663 ;

	public static final int Client_E17664 = 17664 ;

	public static final int Client_E17665 = 17665 ;

	public static final int Client_E17666 = 17666 ;

	public static final int Client_E17667 = 17667 ;

	public static final int Client_E17668 = 17668 ;

	public static final int Client_E17669 = 17669 ;

	public static final int Client_E17670 = 17670 ;

	public static final int Client_E17671 = 17671 ;

	public static final int Client_E17673 = 17673 ;

	public static final int Client_E17674 = 17674 ;

	public static final int Client_E17675 = 17675 ;

	public static final int Client_E17676 = 17676 ;

	public static final int Client_E17681 = 17681 ;

	public static final int Client_E17682 = 17682 ;

	public static final int Client_E17683 = 17683 ;

	public static final int Client_E17686 = 17686 ;

	public static final int Client_E17687 = 17687 ;

	public static final int Client_E17688 = 17688 ;

	public static final int Client_E17689 = 17689 ;

	public static final int Client_E17690 = 17690 ;

	public static final int Client_E17691 = 17691 ;

	public static final int Client_E17692 = 17692 ;

	public static final int Client_E17693 = 17693 ;

	public static final int Client_E17703 = 17703 ;

	public static final int Client_E17705 = 17705 ;

	public static final int Client_E17706 = 17706 ;

	public static final int Client_E17707 = 17707 ;

	public static final int Client_E17708 = 17708 ;

	public static final int Client_E17710 = 17710 ;

	public static final int Client_E17712 = 17712 ;

	public static final int Client_E17713 = 17713 ;

	public static final int Client_E17715 = 17715 ;

	public static final int Client_E17716 = 17716 ;

	public static final int Client_E17717 = 17717 ;

	public static final int Client_E17718 = 17718 ;

	public static final int Client_E17719 = 17719 ;

	public static final int Client_E17720 = 17720 ;

	public static final int Client_E17722 = 17722 ;

	public static final int Client_E17723 = 17723 ;

	public static final int Client_E17724 = 17724 ;

	public static final int Client_E17725 = 17725 ;

	public static final int Client_E17726 = 17726 ;

	public static final int Client_E17727 = 17727 ;

	public static final int Client_E17729 = 17729 ;

	public static final int Client_E17730 = 17730 ;

	public static final int Client_E17734 = 17734 ;

	public static final int Client_E17735 = 17735 ;

	public static final int Client_E17736 = 17736 ;

	public static final int Client_E17737 = 17737 ;

	public static final int Client_E17738 = 17738 ;

	public static final int Client_E17739 = 17739 ;

	public static final int Client_E17740 = 17740 ;

	public static final int Client_E17741 = 17741 ;

	public static final int Client_E17742 = 17742 ;

	public static final int Client_E17743 = 17743 ;

	public static final int Client_E17744 = 17744 ;

	public static final int Client_E17745 = 17745 ;

	public static final int Client_E17746 = 17746 ;

	public static final int Client_E17747 = 17747 ;

	public static final int Client_E17748 = 17748 ;

	public static final int Client_E17749 = 17749 ;

	public static final int Client_E17750 = 17750 ;

	public static final int Client_E17751 = 17751 ;

	public static final int Client_E17752 = 17752 ;

	public static final int Client_E17753 = 17753 ;

	public static final int Client_E17754 = 17754 ;

	public static final int Client_E17755 = 17755 ;

	public static final int Client_E17756 = 17756 ;

	public static final int Client_E17757 = 17757 ;

	public static final int Client_E17758 = 17758 ;

	public static final int Client_E17759 = 17759 ;

	public static final int Client_E17760 = 17760 ;

	public static final int Client_E17761 = 17761 ;

	public static final int Client_E17762 = 17762 ;

	public static final int Client_E17763 = 17763 ;

	public static final int Client_E17764 = 17764 ;

	public static final int Client_E17765 = 17765 ;

	public static final int Client_E17766 = 17766 ;

	public static final int Client_E17767 = 17767 ;

	public static final int Client_E17768 = 17768 ;

	public static final int Client_E17769 = 17769 ;

	public static final int Client_E17770 = 17770 ;

	public static final int Client_E17771 = 17771 ;

	public static final int Client_E17772 = 17772 ;

	public static final int Client_E17773 = 17773 ;

	public static final int Client_E17774 = 17774 ;

	public static final int Client_E17775 = 17775 ;

	public static final int Client_E17776 = 17776 ;

	public static final int Client_E17777 = 17777 ;

	public static final int Client_E17778 = 17778 ;

	public static final int Client_E17779 = 17779 ;

	public static final int Client_E17780 = 17780 ;

	public static final int Client_E17781 = 17781 ;

	public static final int Client_E17782 = 17782 ;

	public static final int Client_E17783 = 17783 ;

	public static final int Client_E17784 = 17784 ;

	public static final int Client_E17785 = 17785 ;

	public static final int Client_E17786 = 17786 ;

	public static final int Client_E17787 = 17787 ;

	public static final int Client_E17788 = 17788 ;

	public static final int Client_E17789 = 17789 ;

	public static final int Client_E17790 = 17790 ;

	public static final int Client_E17791 = 17791 ;

	public static final int Client_E17792 = 17792 ;

	public static final int Client_E17793 = 17793 ;

	public static final int Client_E17794 = 17794 ;

	public static final int Client_E17795 = 17795 ;

	public static final int Client_E17796 = 17796 ;

	public static final int Client_E17797 = 17797 ;

	public static final int Client_E17798 = 17798 ;

	public static final int Client_E17802 = 17802 ;

	public static final int Client_E17805 = 17805 ;

	public static final int Client_E17809 = 17809 ;

	public static final int Client_E17810 = 17810 ;

	public static final int Client_E17811 = 17811 ;

	public static final int Client_E17812 = 17812 ;

	public static final int Client_E17813 = 17813 ;

	public static final int Client_E17814 = 17814 ;

	public static final int Client_E17815 = 17815 ;

	public static final int Client_E17816 = 17816 ;

	public static final int Client_E17817 = 17817 ;

	public static final int Client_E17818 = 17818 ;

	public static final int Client_E17819 = 17819 ;

	public static final int Client_E17820 = 17820 ;

	public static final int Client_E17821 = 17821 ;

	public static final int Client_E17822 = 17822 ;

	public static final int Client_E17823 = 17823 ;

	public static final int Client_E17824 = 17824 ;

	public static final int Client_E17825 = 17825 ;

	public static final int Client_E17826 = 17826 ;

	public static final int Client_E17827 = 17827 ;

	public static final int Client_E17828 = 17828 ;

	public static final int Client_E17829 = 17829 ;

	public static final int Client_E17830 = 17830 ;

	public static final int Client_E17831 = 17831 ;

	public static final int Client_E17832 = 17832 ;

	public static final int Client_E17833 = 17833 ;

	public static final int Client_E17834 = 17834 ;

	public static final int Client_E17835 = 17835 ;

	public static final int Client_E17836 = 17836 ;

	public static final int Client_E17837 = 17837 ;

	public static final int Client_E17838 = 17838 ;

	public static final int Client_E17839 = 17839 ;

	public static final int Client_E17840 = 17840 ;

	public static final int Client_E17841 = 17841 ;

	public static final int Client_E17842 = 17842 ;

	public static final int Client_E17843 = 17843 ;

	public static final int Client_E17844 = 17844 ;

	public static final int Client_E17845 = 17845 ;

	public static final int Client_E17847 = 17847 ;

	public static final int Client_E17848 = 17848 ;

	public static final int Client_E17849 = 17849 ;

	public static final int Client_E17850 = 17850 ;

	public static final int Client_E17851 = 17851 ;

	public static final int Client_E17854 = 17854 ;

	public static final int Client_E17855 = 17855 ;

	public static final int Client_E17856 = 17856 ;

	public static final int Client_E17857 = 17857 ;

	public static final int Client_E17859 = 17859 ;

	public static final int Client_E17860 = 17860 ;

	public static final int Client_E17861 = 17861 ;

	public static final int Client_E17862 = 17862 ;

	public static final int Client_E17863 = 17863 ;

	public static final int Client_E17867 = 17867 ;

	public static final int Client_E17868 = 17868 ;

	public static final int Client_E17869 = 17869 ;

	public static final int Client_E17870 = 17870 ;

	public static final int Client_E17872 = 17872 ;

	public static final int Client_E17873 = 17873 ;

	public static final int Client_E17874 = 17874 ;

	public static final int Client_E17875 = 17875 ;

	public static final int Client_E17876 = 17876 ;

	public static final int Client_E17877 = 17877 ;

	public static final int Client_E17878 = 17878 ;

	public static final int Client_E17879 = 17879 ;

	public static final int Client_E17880 = 17880 ;

	public static final int Client_E17881 = 17881 ;

	public static final int Client_E17882 = 17882 ;

	public static final int Client_E17883 = 17883 ;

	public static final int Client_E17884 = 17884 ;

	public static final int Client_E17885 = 17885 ;

	public static final int Client_E17886 = 17886 ;

	public static final int Client_E17887 = 17887 ;

	public static final int Client_E17888 = 17888 ;

	public static final int Client_E17889 = 17889 ;

	public static final int Client_E17890 = 17890 ;

	public static final int Client_E17891 = 17891 ;

	public static final int Client_E17892 = 17892 ;

	public static final int Client_E17893 = 17893 ;

	public static final int Client_E17894 = 17894 ;

	public static final int Client_E17895 = 17895 ;

	public static final int Client_E17896 = 17896 ;

	public static final int Client_E17897 = 17897 ;

	public static final int Client_E17898 = 17898 ;

	public static final int Client_E17899 = 17899 ;

	public static final int Client_E17901 = 17901 ;

	public static final int Client_E17902 = 17902 ;

	public static final int Client_E17905 = 17905 ;

	public static final int Client_E17906 = 17906 ;

	public static final int Client_E17907 = 17907 ;

	public static final int Client_E17908 = 17908 ;

	public static final int Client_E17910 = 17910 ;

	public static final int Client_E17911 = 17911 ;

	public static final int Client_E17912 = 17912 ;

	public static final int Client_E17913 = 17913 ;

	public static final int Client_E17918 = 17918 ;

	public static final int Client_E17919 = 17919 ;

	public static final int Client_E17920 = 17920 ;

	public static final int Client_E17921 = 17921 ;

	public static final int Client_E17922 = 17922 ;

	public static final int Client_E17924 = 17924 ;

	public static final int Client_E17926 = 17926 ;

	public static final int Client_E17927 = 17927 ;

	public static final int Client_E17929 = 17929 ;

	public static final int Client_E17930 = 17930 ;

	public static final int Client_E17931 = 17931 ;

	public static final int Client_E17932 = 17932 ;

	public static final int Client_E17933 = 17933 ;

	public static final int Client_E17934 = 17934 ;

	public static final int Client_E17935 = 17935 ;

	public static final int Client_E17936 = 17936 ;

	public static final int Client_E17937 = 17937 ;

	public static final int Client_E17939 = 17939 ;

	public static final int Client_E17940 = 17940 ;

	public static final int Client_E17942 = 17942 ;

	public static final int Client_E17944 = 17944 ;

	public static final int Client_E17946 = 17946 ;

	public static final int Client_E17947 = 17947 ;

	public static final int Client_E17948 = 17948 ;

	public static final int Client_E17949 = 17949 ;

	public static final int Client_E17950 = 17950 ;

	public static final int Client_E17951 = 17951 ;

	public static final int Client_E17952 = 17952 ;

	public static final int Client_E17953 = 17953 ;

	public static final int Client_E17954 = 17954 ;

	public static final int Client_E17955 = 17955 ;
}
